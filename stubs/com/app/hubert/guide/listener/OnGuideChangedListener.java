// Stand-in for NewbieGuide 2.4.x's com.app.hubert.guide.listener.OnGuideChangedListener.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    /** The guide has appeared. */
    void onShowed(Controller controller);

    /** The guide has gone (last page passed, or remove() called). */
    void onRemoved(Controller controller);
}
