package com.ml.lib_jsbridge.exception;

/**
 * Thrown by the JS bridge when a call cannot reach a live bridge.
 */
public class SipaJSBridgeException extends RuntimeException {

    public SipaJSBridgeException(String message) {
        super(message);
    }
}
