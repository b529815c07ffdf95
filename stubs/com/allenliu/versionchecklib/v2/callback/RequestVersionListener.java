// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.v2.callback.RequestVersionListener:
// turns the answer of a version request into the update to offer (null: none).
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
