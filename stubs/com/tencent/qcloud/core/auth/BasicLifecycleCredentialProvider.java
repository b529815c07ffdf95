/*
 * Stand-in for Tencent Cloud core's BasicLifecycleCredentialProvider (com.tencent.qcloud.core.auth):
 * a provider that fetches credentials (fetchNewCredentials, written by the subclass) and keeps them
 * until they expire. Credentials that are already expired when fetched are refused.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    @Override
    public synchronized QCloudCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            refresh();
        }
        return credentials;
    }

    @Override
    public synchronized void refresh() throws QCloudClientException {
        QCloudLifecycleCredentials fresh = fetchNewCredentials();
        if (fresh == null || !fresh.isValid()) {
            throw new QCloudClientException("fetched credentials are missing or expired");
        }
        credentials = fresh;
    }
}
