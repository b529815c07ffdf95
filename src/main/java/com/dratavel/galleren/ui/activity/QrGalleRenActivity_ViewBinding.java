/*
 * Wires QrGalleRenActivity's flashlight layout, text, icon, scanner view and title string to its
 * fields, and routes flashlight taps to onViewClicked; unbind undoes the view part.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.dratavel.codepersonal.R;

/**
 * Binds QrGalleRenActivity's views and title string by id. A missing required view throws at bind
 * time.
 */
public class QrGalleRenActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it first, so a second unbind throws.
     */
    public QrGalleRenActivity target;
    /**
     * Kept only so unbind can remove the click listener set below.
     */
    public View llFlashlightView;

    public QrGalleRenActivity_ViewBinding(QrGalleRenActivity target, View sources) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(sources, R.id.ll_flashlight, "field 'llFlashlight' and method 'onViewClicked'");
        target.llFlashlight = Utils.castView(view, R.id.ll_flashlight, "field 'llFlashlight'", LinearLayoutCompat.class);
        llFlashlightView = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
        // main thread runs, so a burst of taps within one frame toggles the flashlight once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvFlashlight = Utils.findRequiredViewAsType(sources, R.id.tv_flashlight, "field 'tvFlashlight'", AppCompatTextView.class);
        target.ivFlashlight = Utils.findRequiredViewAsType(sources, R.id.iv_flashlight, "field 'ivFlashlight'", AppCompatImageView.class);
        target.scanView = Utils.findRequiredViewAsType(sources, R.id.scan_view, "field 'scanView'", ZXingView.class);
        Context context = sources.getContext();
        Resources res = context.getResources();
        // The title is read from resources once here; unbind leaves it set, since only views are
        // cleared.
        target.title = res.getString(R.string.qrcode_title);
    }

    @Override
    public void unbind() {
        QrGalleRenActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llFlashlight = null;
        target.tvFlashlight = null;
        target.ivFlashlight = null;
        target.scanView = null;

        llFlashlightView.setOnClickListener(null);
        llFlashlightView = null;

    }
}
