/*
 * Binds NfcActivity's status icons, hint texts, return button and animation view from the layout.
 * Each lookup in the constructor needs the id to exist in source and the view to match the
 * declared type, so the layout and the field types must change together. unbind nulls every bound
 * field and then the target.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dratavel.codepersonal.R;

public class NfcActivity_ViewBinding implements Unbinder {
    public NfcActivity target;

    public NfcActivity_ViewBinding(NfcActivity target, View source) {
        this.target = target;

        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", AppCompatImageView.class);
        target.tvCheckChip = Utils.findRequiredViewAsType(source, R.id.tv_check_chip, "field 'tvCheckChip'", AppCompatTextView.class);
        target.tvCheckChipHint = Utils.findRequiredViewAsType(source, R.id.tv_check_chip_hint, "field 'tvCheckChipHint'", AppCompatTextView.class);
        target.ivConfirming = Utils.findRequiredViewAsType(source, R.id.iv_confirming, "field 'ivConfirming'", AppCompatImageView.class);
        target.ivWriting = Utils.findRequiredViewAsType(source, R.id.iv_writing, "field 'ivWriting'", AppCompatImageView.class);
        target.btnReturnCurrentWorks = Utils.findRequiredViewAsType(source, R.id.btn_return_current_works, "field 'btnReturnCurrentWorks'", AppCompatButton.class);
        target.tvPressHint = Utils.findRequiredViewAsType(source, R.id.tv_press_hint, "field 'tvPressHint'", AppCompatTextView.class);
        // The field name differs from the id here: lottieView in the layout fills mLottieView.
        target.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'mLottieView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        NfcActivity target = this.target;
        // A null target means unbind has already run, and the exception stops a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivError = null;
        target.tvCheckChip = null;
        target.tvCheckChipHint = null;
        target.ivConfirming = null;
        target.ivWriting = null;
        target.btnReturnCurrentWorks = null;
        target.tvPressHint = null;
        target.mLottieView = null;
    }
}
