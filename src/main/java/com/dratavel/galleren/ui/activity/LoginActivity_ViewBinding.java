/*
 * Binds LoginActivity's three views. The constructor assigns each required view by id and type and
 * fails if one is absent; unbind sets the views and the target back to null.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.ivScanLogin = Utils.findRequiredViewAsType(source, R.id.iv_scan_login, "field 'ivScanLogin'", AppCompatImageView.class);
        target.tvAccountPwd = Utils.findRequiredViewAsType(source, R.id.tv_account_pwd, "field 'tvAccountPwd'", AppCompatTextView.class);
        target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tvCopyRight, "field 'tvCopyRight'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivScanLogin = null;
        target.tvAccountPwd = null;
        target.tvCopyRight = null;
    }
}
