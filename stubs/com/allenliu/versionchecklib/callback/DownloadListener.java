// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.callback.DownloadListener: the
// library-internal download events that com.allenliu.versionchecklib.v2.download.DownloadHelper
// delivers on the main thread.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface DownloadListener {
    void onCheckerStartDownload();

    void onCheckerDownloading(int progress);

    void onCheckerDownloadSuccess(File file);

    void onCheckerDownloadFail();
}
