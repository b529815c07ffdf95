/*
 * Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb.AgentWebConfig), written from its
 * caller (PolicyActivity.onDestroy calls clearDiskCache). It deletes the WebView disk cache folders
 * in the app's cache directory.
 */
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {

    private AgentWebConfig() {
    }

    public static void clearDiskCache(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return;
        }
        // Where WebView keeps its HTTP cache, by platform version.
        delete(new File(cacheDir, "WebView"));
        delete(new File(cacheDir, "org.chromium.android_webview"));
        delete(new File(cacheDir, "webviewCache"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
