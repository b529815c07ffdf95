// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.v2.AllenVersionChecker (2.2.x): the
// entry point that starts an update mission for a known version (downloadOnly) and cancels the
// running one. One mission runs at a time.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private DownloadBuilder current;

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission that offers the given version, then downloads and installs its APK. */
    public DownloadBuilder downloadOnly(UIData versionBundle) {
        cancelAllMission();
        current = new DownloadBuilder(versionBundle);
        return current;
    }

    /** Closes the dialogs of the running mission and stops its download. */
    public void cancelAllMission() {
        DownloadBuilder builder = current;
        current = null;
        if (builder != null) {
            builder.cancel();
        }
    }
}
