/*
 * Stand-in for Alibaba MAN's MANAnalytics (com.alibaba.sdk.android.man.MANAnalytics), written from
 * BaseApplication.initAnalytics (setChannel, init, setAppVersion). It keeps what it is told and
 * reports nothing anywhere.
 */
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {

    private String channel;
    private String appVersion;
    private boolean initialized;

    MANAnalytics() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void init(Application application, Context context) {
        initialized = true;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
