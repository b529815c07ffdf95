/*
 * Holds one temporary key and hands it to the COS SDK as session credentials whenever the SDK asks
 * this provider for new ones.
 */
package app.media;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * COS credential provider over the temporary key the server hands out
 * (app/token/getQcloudTempToken); the key is good until expiredTime (seconds).
 */
public class CosCredentialProvider extends BasicLifecycleCredentialProvider {
    public final String tmpSecretId;
    public final String tmpSecretKey;
    public final String sessionToken;
    public final long expiredTime;

    public CosCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, int expiredTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        // The int expiry is widened to long here.
        this.expiredTime = expiredTime;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        // Built anew on each call from the same stored values, so a later fetch returns the same
        // key and expiry; a new key needs a new provider.
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, expiredTime);
    }
}
