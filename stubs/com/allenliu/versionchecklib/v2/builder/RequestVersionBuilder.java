// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder: the
// address to ask for the newest version and who reads the answer (used by
// com.allenliu.versionchecklib.v2.download.UpdateRunner).
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    private String requestUrl;
    private RequestVersionListener requestVersionListener;

    public String getRequestUrl() {
        return requestUrl;
    }

    public RequestVersionListener getRequestVersionListener() {
        return requestVersionListener;
    }
}
