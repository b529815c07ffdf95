// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.core.DownloadManager: here only the
// check whether an APK already downloaded at a path is a whole, readable package.
package com.allenliu.versionchecklib.core;

import android.content.Context;

import java.io.File;

public class DownloadManager {

    public static boolean checkAPKIsExists(Context context, String downloadPath) {
        File file = new File(downloadPath);
        if (!file.isFile()) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageArchiveInfo(downloadPath, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
