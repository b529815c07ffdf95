/*
 * Connects QRCodeActivity to its layout: the constructor finds the flashlight row, its text and
 * icon, and the scanner view, assigns them to the activity's fields, and sends taps on the row
 * through a debouncing listener to onViewClicked. The row is the only view kept here because it is
 * the only one with a listener for unbind to remove. unbind nulls the activity's fields and the
 * row's listener, and calling it again throws.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.dratavel.codepersonal.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
    public QRCodeActivity target;

    public View flashlightView;

    public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.ll_flashlight, "field 'llFlashlight' and method 'onViewClicked'");
        target.llFlashlight = Utils.castView(view, R.id.ll_flashlight, "field 'llFlashlight'", LinearLayoutCompat.class);
        flashlightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed on, so the activity can tell which id was clicked.
                target.onViewClicked(v);
            }
        });
        target.tvFlashlight = Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashlight'", AppCompatTextView.class);
        target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashlight'", AppCompatImageView.class);
        target.scanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ZXingView.class);
    }

    @Override
    public void unbind() {
        QRCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llFlashlight = null;
        target.tvFlashlight = null;
        target.ivFlashlight = null;
        target.scanView = null;

        flashlightView.setOnClickListener(null);
        flashlightView = null;
    }
}
