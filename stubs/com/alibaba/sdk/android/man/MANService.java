/*
 * Stand-in for Alibaba MAN's MANService (com.alibaba.sdk.android.man.MANService), written from
 * BaseApplication.initAnalytics (getMANAnalytics). Does nothing beyond holding the analytics object.
 */
package com.alibaba.sdk.android.man;

public class MANService {

    private final MANAnalytics analytics = new MANAnalytics();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
