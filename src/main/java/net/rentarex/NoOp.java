package net.rentarex;

public interface NoOp {
    /** Shared empty instance. */
    NoOp NO_OP = new NoOp() {
    };
}
