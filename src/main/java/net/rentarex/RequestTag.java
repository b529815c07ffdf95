package net.rentarex;

/**
 * A marker interface for request objects.
 */
public interface RequestTag {
}
