/*
 * Stand-in for Tencent COS's TransferManager (com.tencent.cos.xml.transfer.TransferManager),
 * written from FeedBackFragment and SharePresenter: new TransferManager(service, transferConfig)
 * .upload(bucket, cosPath, srcPath, uploadId) starts the upload and returns its task, on which the
 * caller then sets the progress and result listeners.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {

    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig transferConfig) {
        this.service = service;
    }

    /** uploadId resumes an earlier multipart upload; the stand-in uploads whole files, so it is unused. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
