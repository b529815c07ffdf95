// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.callback.APKDownloadListener: what the
// app hears about the APK download of an update (written from app.cache.AppUpdater).
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
