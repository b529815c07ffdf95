// Stand-in for the face-liveness SDK's error for an answer it cannot read (com.belnenix.lib.network.exception.ParseError).
package com.belnenix.lib.network.exception;

public class ParseError extends Exception {
    public ParseError(String message, Throwable cause) {
        super(message, cause);
    }
}
