// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.callback.OnCancelListener: the user
// turned the update down (closed the version dialog, or the download failed).
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
