// Stand-in for NewbieGuide 2.4.x's com.app.hubert.guide.listener.OnPageChangedListener.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {

    /** Page (0 for the first) is now shown. */
    void onPageChanged(int page);
}
