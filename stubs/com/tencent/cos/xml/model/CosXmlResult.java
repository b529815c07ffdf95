/*
 * Stand-in for Tencent COS's CosXmlResult (com.tencent.cos.xml.model.CosXmlResult): the app reads
 * accessUrl, the address of the uploaded object.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public String accessUrl;

    public CosXmlResult(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
