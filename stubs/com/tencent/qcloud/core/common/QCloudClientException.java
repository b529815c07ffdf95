/*
 * Stand-in for Tencent Cloud core's QCloudClientException (com.tencent.qcloud.core.common): a
 * client-side failure, thrown by credential providers and carried by CosXmlClientException.
 */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
