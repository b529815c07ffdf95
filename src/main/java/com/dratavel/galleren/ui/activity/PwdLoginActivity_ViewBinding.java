/*
 * Connects PwdLoginActivity to its layout: the constructor looks up every bound view by id, casts
 * it to the field's declared type and assigns it on the activity. Three views, the forgot-password
 * text, the register text and the checkbox label, also get debouncing click listeners that all
 * call onViewClicked with the tapped view, and those three are kept here. unbind may run only
 * once: it nulls the activity's eight view fields, then removes and drops the three listeners.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.library.SmoothCheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.widgt.LoadingButton;

public class PwdLoginActivity_ViewBinding implements Unbinder {
    public PwdLoginActivity target;
    public View forgetPwdView;
    public View registerView;
    public View checkboxView;

    public PwdLoginActivity_ViewBinding(PwdLoginActivity target, View source) {
        this.target = target;
        // findRequiredView throws with the field and method named in its message when the id is
        // missing from the layout, so a renamed id breaks the screen at bind time.
        View view = Utils.findRequiredView(source, R.id.tv_forgetPwd, "field 'tvForgetPwd' and method 'onViewClicked'");
        target.tvForgetPwd = Utils.castView(view, R.id.tv_forgetPwd, "field 'tvForgetPwd'", AppCompatTextView.class);
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", AppCompatTextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The login button gets no listener here; its taps are handled by the activity's own Rx
        // click stream.
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", LoadingButton.class);
        target.edLoginAccount = Utils.findRequiredViewAsType(source, R.id.ed_login_account, "field 'edLoginAccount'", AppCompatAutoCompleteTextView.class);
        target.edLoginPwd = Utils.findRequiredViewAsType(source, R.id.ed_login_pwd, "field 'edLoginPwd'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_checkbox, "field 'tvCheckbox' and method 'onViewClicked'");
        target.tvCheckbox = Utils.castView(view, R.id.tv_checkbox, "field 'tvCheckbox'", AppCompatTextView.class);
        checkboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pwdCheckbox = Utils.findRequiredViewAsType(source, R.id.pwd_checkbox, "field 'pwdCheckbox'", SmoothCheckBox.class);
        target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tvCopyRight, "field 'tvCopyRight'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        PwdLoginActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvForgetPwd = null;
        target.btnRegister = null;
        target.btnLogin = null;
        target.edLoginAccount = null;
        target.edLoginPwd = null;
        target.tvCheckbox = null;
        target.pwdCheckbox = null;
        target.tvCopyRight = null;

        // Listeners are removed through the views saved here, not through the activity's fields,
        // which were nulled above.
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        checkboxView.setOnClickListener(null);
        checkboxView = null;
    }
}
