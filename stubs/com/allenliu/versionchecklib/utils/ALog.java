// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.utils.ALog: the library's log line.
package com.allenliu.versionchecklib.utils;

import android.util.Log;

public class ALog {
    private static final String TAG = "versionchecklib";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
