// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.core.http.AllenHttp: the one OkHttp
// client the version checker downloads with.
package com.allenliu.versionchecklib.core.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AllenHttp {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
