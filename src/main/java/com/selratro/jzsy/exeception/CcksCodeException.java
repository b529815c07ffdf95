/*
 * Unchecked exception for this code's failures; each constructor hands its message, cause and
 * stack-trace flags unchanged to RuntimeException, so throwers need no throws clause.
 */
package com.selratro.jzsy.exeception;

public class CcksCodeException extends RuntimeException {
    public CcksCodeException() {
        super();
    }

    public CcksCodeException(String message) {
        super(message);
    }

    public CcksCodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public CcksCodeException(Throwable cause) {
        super(cause);
    }

    public CcksCodeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
