/*
 * Holds app-wide constants and builds data that identifies the build channel. The app's "channel"
 * meta-data picks one of the channel codes, with the standard code as fallback.
 * getChannelHeaderJsonString packs that code with fixed fields into a JSON string, and
 * getChannelId returns the code alone. setHeaders returns a fresh HttpHeaders filled by
 * HeaderHelper.
 */
package com.dratavel.galleren.config;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;

import com.blankj.utilcode.util.MetaDataUtils;
import lib.http.header.HeaderHelper;
import app.net.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置文件类
 */
public final class AppConfig {

    private AppConfig() {

    }

    /**
     * The only instance, since the constructor is private; the non-static methods are reached
     * through it.
     */
    public static final AppConfig INSTANCE = new AppConfig();

    /**
     * 微信AppID
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 标准渠道
     */
    public static final String Channel_Common = "19";

    /**
     * oppo 渠道
     */
    public static final String Channel_Oppo = "21";

    /**
     * vivo 渠道
     */
    public static final String Channel_Vivo = "22";

    /**
     * 小米渠道
     */
    public static final String Channel_Xiaomi = "23";

    /**
     * 华为渠道
     */
    public static final String Channel_Huawei = "24";

    public static final String APP_TOKEN = "app_token_info";

    /**
     * http NetWorkRequest  请求头定义
     */
    public static final String APP_TOKEN_HEADER = "dratavel-token";

    public static final String APP_PARAM_HEADER = "dratavel-param";

    public static final String APP_TS_HEADER = "dratavel-ts";

    public static final String APP_SIGN_HEADER = "dratavel-sign";

    /**
     * 获取渠道header
     */
    public final String getChannelHeaderJsonString() {
        String channel = MetaDataUtils.getMetaDataInApp("channel");
        String channelId;
        // A missing entry and any value other than the four listed names both give the standard
        // code. Matching is case-sensitive: "vivo" gives "22", while "Vivo" or "meizu" gives "19".
        if (channel != null) {
            switch (channel) {
                case "oppo":
                    channelId = Channel_Oppo;
                    break;
                case "vivo":
                    channelId = Channel_Vivo;
                    break;
                case "xiaomi":
                    channelId = Channel_Xiaomi;
                    break;
                case "huawei":
                    channelId = Channel_Huawei;
                    break;
                default:
                    channelId = Channel_Common;
            }
        } else {
            channelId = Channel_Common;
        }

        // Every key but channel_id has a fixed value, so only the build channel changes the JSON,
        // e.g. channel_id "24" on a huawei build.
        Map headerMap = new HashMap();
        headerMap.put("proj_id", "6");
        headerMap.put("client_id", "37");
        headerMap.put("channel_id", channelId);
        headerMap.put("os_ver", "1");
        String headerJson = GsonUtils.toJson(headerMap);
        return headerJson;
    }

    public final String getChannelId() {
        // Repeats the switch in getChannelHeaderJsonString, so a new channel must be added to both
        // or the two results disagree.
        String channel = MetaDataUtils.getMetaDataInApp("channel");
        String channelId;
        if (channel != null) {
            switch (channel) {
                case "oppo":
                    channelId = Channel_Oppo;
                    break;
                case "vivo":
                    channelId = Channel_Vivo;
                    break;
                case "xiaomi":
                    channelId = Channel_Xiaomi;
                    break;
                case "huawei":
                    channelId = Channel_Huawei;
                    break;
                default:
                    channelId = Channel_Common;
            }
        } else {
            channelId = Channel_Common;
        }
        return channelId;
    }

    public final HttpHeaders setHeaders(Context context) {
        // A new HttpHeaders on each call, so a caller can change its copy without affecting other
        // callers.
        HttpHeaders headers = new HttpHeaders();
        HeaderHelper.getInstance().addHeaders(headers);
        return headers;
    }

}
