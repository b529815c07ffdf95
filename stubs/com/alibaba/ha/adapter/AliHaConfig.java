/*
 * Stand-in for Alibaba's crash-report config (com.alibaba.ha.adapter.AliHaConfig): the public
 * fields that BaseApplication.initAnalytics fills in.
 */
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {

    public String appKey;
    public String appSecret;
    public Application application;
    public Context context;
    public String appVersion;
    public String channel;
    public Boolean isAliyunos;
    public String userNick;
}
