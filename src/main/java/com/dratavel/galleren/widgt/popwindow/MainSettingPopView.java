/*
 * Fragment-bound popup that shows the pop_main_setting layout and animates it on the vertical axis
 * only, unfolding from zero to full height when shown and folding back to zero when dismissed, 200
 * ms each way.
 */
package com.dratavel.galleren.widgt.popwindow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.fragment.app.Fragment;

import com.dratavel.codepersonal.R;

import razerdp.basepopup.BasePopupWindow;

public class MainSettingPopView extends BasePopupWindow {

    public MainSettingPopView(Fragment context) {
        super(context);
        setClipChildren(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_main_setting);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // X scale stays at 1 while Y grows from 0 to 1; with ScaleAnimation's default top-left
        // pivot the content drops down from its top edge.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
        scaleAnimation.setDuration(200);
        return scaleAnimation;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0);
        scaleAnimation.setDuration(200);
        return scaleAnimation;
    }

}
