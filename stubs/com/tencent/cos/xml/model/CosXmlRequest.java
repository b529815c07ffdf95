/*
 * Stand-in for Tencent COS's CosXmlRequest (com.tencent.cos.xml.model.CosXmlRequest): the request a
 * result listener is told about (which bucket and object path).
 */
package com.tencent.cos.xml.model;

public class CosXmlRequest {

    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }
}
