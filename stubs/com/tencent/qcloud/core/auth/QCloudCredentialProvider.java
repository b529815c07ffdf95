/*
 * Stand-in for Tencent Cloud core's QCloudCredentialProvider (com.tencent.qcloud.core.auth), the
 * third argument of CosXmlService; the app's app.media.CosCredentialProvider (built from a temporary
 * secret id, key, session token and expiry) is one, most simply as a
 * BasicLifecycleCredentialProvider that returns SessionQCloudCredentials.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public interface QCloudCredentialProvider {

    QCloudCredentials getCredentials() throws QCloudClientException;

    void refresh() throws QCloudClientException;
}
