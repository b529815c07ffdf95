/*
 * Empty class; its instances are stored on requests but never serialized.
 */
package bridge.message;

public class Callback {
}
