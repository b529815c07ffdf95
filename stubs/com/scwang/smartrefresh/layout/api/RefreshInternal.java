// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.api.RefreshInternal: a
// header or footer view as SmartRefreshLayout drives it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    View getView();

    /** colors[0] background, colors[1] foreground; either may be missing. */
    void setPrimaryColors(int... colors);

    /** The user drags it: percent 1 is the distance that starts a refresh/load on release. */
    void onMoving(float percent);

    /** Refreshing/loading has started. */
    void onStartAnimator();

    /** Refreshing/loading has ended. */
    void onFinish(boolean success);
}
