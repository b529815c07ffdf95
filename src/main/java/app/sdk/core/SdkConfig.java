/*
 * Keeps four SDK settings in a static map, which is replaced as a whole set. isConfigured reports
 * whether all four are present.
 */
package app.sdk.core;

import android.text.TextUtils;

import java.util.HashMap;

public final class SdkConfig {
    /**
     * The field is public and non-final, so outside code can replace it or set it null.
     */
    public static HashMap<String, String> values = new HashMap(4);

    /**
     * If any argument is empty, the call is silently ignored and earlier values stay.
     */
    public static void setConfig(String appId, String appSecret, String sdkLicense, String bundleId) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(sdkLicense) && !TextUtils.isEmpty(bundleId)) {
            // Recreates the map if it was set to null externally.
            if (values == null) {
                values = new HashMap(4);
            }

            // Clearing first guarantees the map never mixes values from two calls.
            values.clear();
            values.put("appid", appId);
            values.put("appsecret", appSecret);
            values.put("sdk_license", sdkLicense);
            values.put("bundle_id", bundleId);
        }

    }

    public static String getAppId() {
        return values.get("appid");
    }

    public static String getSdkLicense() {
        return values.get("sdk_license");
    }

    public static String getAppSecret() {
        return values.get("appsecret");
    }

    /**
     * False until a successful setConfig, since the getters return null from an empty map.
     */
    public static boolean isConfigured() {
        return !TextUtils.isEmpty(getAppId()) && !TextUtils.isEmpty(getAppSecret()) && !TextUtils.isEmpty(getSdkLicense()) && !TextUtils.isEmpty(getBundleId());
    }

    public static String getBundleId() {
        return values.get("bundle_id");
    }
}
