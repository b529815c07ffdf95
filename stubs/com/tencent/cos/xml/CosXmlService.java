/*
 * Stand-in for Tencent COS's CosXmlService (com.tencent.cos.xml.CosXmlService), written from
 * FeedBackFragment and SharePresenter: new CosXmlService(context, config, credentialProvider),
 * handed to TransferManager.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService extends CosXmlSimpleService {

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        super(context, config, credentialProvider);
    }
}
