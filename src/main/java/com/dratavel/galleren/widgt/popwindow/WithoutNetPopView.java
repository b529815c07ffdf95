/*
 * No-network popup tied to a BaseFragment that shows pop_without_net over a transparent
 * background, unfolding and folding vertically in 200 ms. Taps outside it reach the views behind
 * but do not dismiss it. On the home fragment it takes over the back key as a press-twice-to-exit
 * guard, with lastBackPressTime as the only state kept between presses.
 */
package com.dratavel.galleren.widgt.popwindow;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.ui.fragment.HomeFragment;

import app.base.ActivityStackApplication;
import app.constant.TimeConstants;
import app.cache.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class WithoutNetPopView extends BasePopupWindow {

    public BaseFragment fragment;

    public WithoutNetPopView(BaseFragment context) {
        super(context);
        this.fragment = context;

        setClipChildren(false);
        setOutSideTouchable(true);
        setBackgroundColor(Color.TRANSPARENT);
        setOutSideDismiss(false);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_without_net);
    }

    @Override
    public Animation onCreateShowAnimation() {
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

    /**
     * Time of the last back press that showed the exit toast; it stays 0 until the first such
     * press.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onBackPressed() {
        // Any fragment other than HomeFragment falls through to the base class's back handling.
        if (fragment instanceof HomeFragment) {
            // Example: a press at time T stores T and shows the toast; a second press before T
            // plus DELAY_2S dismisses the popup and exits the app, and a later one stores a new
            // time and shows the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) < TimeConstants.DELAY_2S) {
                dismiss();
                ActivityStackApplication.exitApp();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.INSTANCE.showErrorRes(R.string.press_again_exit);
            }
            return true;
        }
        return super.onBackPressed();
    }

}
