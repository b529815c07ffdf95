/*
 * Stand-in for Alibaba Mobile Analytics (MAN) service provider
 * (com.alibaba.sdk.android.man.MANServiceProvider), which is not served. Written from its caller
 * BaseApplication.initAnalytics. Analytics does nothing here: nothing is collected or sent.
 */
package com.alibaba.sdk.android.man;

public final class MANServiceProvider {

    private static final MANService SERVICE = new MANService();

    private MANServiceProvider() {
    }

    public static MANService getService() {
        return SERVICE;
    }
}
