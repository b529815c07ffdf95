/*
 * Stand-in for Tencent COS's CosXmlClientException (com.tencent.cos.xml.exception): an upload that
 * failed on this side (no file, no credentials, no connection).
 */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
