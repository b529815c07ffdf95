/*
 * Stand-in for Tencent COS's CosXmlServiceException (com.tencent.cos.xml.exception): an upload that
 * the storage server refused, with its HTTP status.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    private final int statusCode;

    public CosXmlServiceException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
