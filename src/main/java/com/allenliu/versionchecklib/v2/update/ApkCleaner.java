/*
 * Removes a previously downloaded APK and ends a forced update. deleteOldApk builds the path from
 * the DownloadBuilder's download directory and a file name formatted from a string resource with
 * the app package name. It deletes that file when DownloadManager.checkAPKIsExists returns false
 * for the path, and it prints any exception instead of throwing. finishUpdate calls the
 * force-update listener's onComplete and then cancelAllMission on the AllenVersionChecker
 * singleton, and does neither when no listener is set.
 */
package com.allenliu.versionchecklib.v2.update;

import android.content.Context;

import com.allenliu.versionchecklib.R;

import com.allenliu.versionchecklib.core.DownloadManager;
import com.allenliu.versionchecklib.utils.ALog;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;

import java.io.File;

/**
 *
 * apk清理类，提供删除apk
 */
public class ApkCleaner {

    public Context context;
    public DownloadBuilder config;

    public ApkCleaner(Context context, DownloadBuilder config) {
        this.context = context;
        this.config = config;
    }

    public void deleteOldApk() {
        try {
            // Plain concatenation adds no separator, so getDownloadAPKPath must end with one for
            // the name to land inside that directory.
            String path = config.getDownloadAPKPath() + context.getString(R.string.versionchecklib_download_apkname, context.getPackageName());

            if (!DownloadManager.checkAPKIsExists(context, path)) {
                ALog.e( "删除本地apk");
                File file = new File(path);
                // The boolean result of delete is ignored, so a file that could not be removed
                // goes unreported.
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新完成，通知回调并重置更新管理器
     */
    public void finishUpdate() {
        if (config.getForceUpdateListener() != null) {
            config.getForceUpdateListener().onComplete();
            // cancelAllMission runs only when a listener exists, and only after its onComplete
            // returns.
            AllenVersionChecker.getInstance().cancelAllMission();
        }
    }

}
