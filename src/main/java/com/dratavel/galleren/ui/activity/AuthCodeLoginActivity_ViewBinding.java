/*
 * Binds AuthCodeLoginActivity's seven view fields from the source view. Clicks on the
 * privacy-policy text and the SMS-send button are routed to onViewClicked through debouncing
 * listeners. Both clickable views are kept in fields so unbind can detach their listeners. unbind
 * nulls every bound field and can run only once.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.library.SmoothCheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.widgt.LoadingButton;

public class AuthCodeLoginActivity_ViewBinding implements Unbinder {
  public AuthCodeLoginActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  public View privacyPolicyView;

  public View smsSendView;

  public AuthCodeLoginActivity_ViewBinding(final AuthCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_rivacy_policy, "field 'tvPrivacyPolicy' and method 'onViewClicked'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_rivacy_policy, "field 'tvPrivacyPolicy'", AppCompatTextView.class);
    privacyPolicyView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sms_send, "field 'btnSmsSend' and method 'onViewClicked'");
    target.btnSmsSend = Utils.castView(view, R.id.btn_sms_send, "field 'btnSmsSend'", AppCompatButton.class);
    smsSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    // findRequiredViewAsType combines the required lookup with the cast to the declared type.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", LoadingButton.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", AppCompatAutoCompleteTextView.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", TextInputEditText.class);
    target.cxAgree = Utils.findRequiredViewAsType(source, R.id.cx_agree, "field 'cxAgree'", SmoothCheckBox.class);
    target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tvCopyRight, "field 'tvCopyRight'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AuthCodeLoginActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivacyPolicy = null;
    target.btnSmsSend = null;
    target.btnLogin = null;
    target.edPhone = null;
    target.edCode = null;
    target.cxAgree = null;
    target.tvCopyRight = null;

    // Listeners are detached so the views no longer hold callbacks that reference the activity.
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    smsSendView.setOnClickListener(null);
    smsSendView = null;
  }
}
