// Stand-in for NewbieGuide 2.4.x's com.app.hubert.guide.model.RelativeGuide: a layout shown next to
// a highlighted view, on the side the gravity names (Gravity.LEFT/TOP/RIGHT/BOTTOM), padding away
// from it. Subclasses fill the inflated layout in onLayoutInflated.
package com.app.hubert.guide.model;

import android.view.View;

public class RelativeGuide {

    final int layout;
    final int gravity;
    final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    /** padding in dp between the highlighted view and the layout. */
    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Called with the inflated layout once it is on the guide page. */
    protected void onLayoutInflated(View view) {
    }

    void inflated(View view) {
        onLayoutInflated(view);
    }
}
