/*
 * Popup for the pop_qr_pic_view layout whose show animation is built by AnimationHelper from a
 * config running from 0 to 1; no dismiss animation is overridden, so dismissal keeps the base
 * class behavior.
 */
package com.dratavel.galleren.widgt.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.dratavel.codepersonal.R;

import popup.util.animation.AnimationApi;
import popup.util.animation.AnimationConfig;
import popup.util.animation.AnimationHelper;

import razerdp.basepopup.BasePopupWindow;

public class QrCodePicPopView extends BasePopupWindow {


    public QrCodePicPopView(Context context) {
        super(context);
        setClipChildren(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_qr_pic_view);
    }


    @Override
    public Animation onCreateShowAnimation() {
        AnimationApi builder = AnimationHelper.asAnimation();
        AnimationConfig config = new AnimationConfig();
        config.from(0);
        config.to(1);
        builder.withConfig(config);
        // The cast assumes asAnimation returns an AnimationBuilder; any other AnimationApi would
        // throw ClassCastException here.
        return ((AnimationHelper.AnimationBuilder) builder).toShow();
    }
}
