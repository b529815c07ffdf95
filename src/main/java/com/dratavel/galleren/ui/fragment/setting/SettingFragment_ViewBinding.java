/*
 * Connects SettingFragment's view fields to views of the inflated layout and sends clicks from
 * nine views to target.onViewClicked. The constructor looks up each id in source, stores it in a
 * target field where one exists, and keeps every clickable view in its own field so unbind can
 * detach its listener. unbind clears the target's fields, removes all nine listeners and drops the
 * references. It must run once, after the constructor.
 */
package com.dratavel.galleren.ui.fragment.setting;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

/**
 * Binds the SettingFragment fields by id; every clickable view calls onViewClicked(View), which
 * switches on the view id. btn_id_code, btn_edit_user and btn_verify are clicks with no field.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used as the "already unbound" marker.
   */
  public SettingFragment target;

  /**
   * Clickable views kept here so unbind can remove their listeners, including the three that have
   * no field on the target.
   */
  public View viewBackBtnLayout;
  public View viewBtnExitLogin;
  public View viewBtnIdCode;
  public View viewBtnAbout;
  public View viewBtnUpdate;
  public View viewBtnUserHelp;
  public View viewBtnFeedback;
  public View viewBtnEditUser;
  public View viewBtnVerify;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.back_btn_layout, "field 'backBtnLayout' and method 'onViewClicked'");
    // castView throws if the found view is not a RelativeLayout.
    target.backBtnLayout = Utils.castView(view, R.id.back_btn_layout, "field 'backBtnLayout'", RelativeLayout.class);
    viewBackBtnLayout = view;
    // DebouncingOnClickListener ignores a further click until the main loop has run after the
    // first, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are looked up and cast in one call.
    target.toolbarContentTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_contentTitle, "field 'toolbarContentTitle'", AppCompatTextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", AppCompatTextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_login, "field 'btnExitLogin' and method 'onViewClicked'");
    target.btnExitLogin = Utils.castView(view, R.id.btn_exit_login, "field 'btnExitLogin'", AppCompatButton.class);
    viewBtnExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_help, "field 'btnUserHelp' and method 'onViewClicked'");
    target.btnUserHelp = Utils.castView(view, R.id.btn_user_help, "field 'btnUserHelp'", LinearLayoutCompat.class);
    viewBtnUserHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onViewClicked'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", LinearLayoutCompat.class);
    viewBtnFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btnAbout' and method 'onViewClicked'");
    target.btnAbout = Utils.castView(view, R.id.btn_about, "field 'btnAbout'", LinearLayoutCompat.class);
    viewBtnAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", LinearLayoutCompat.class);
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'tvVerify'", AppCompatTextView.class);
    // Clicks only: the view is kept just in viewBtnIdCode, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_id_code, "method 'onViewClicked'");
    viewBtnIdCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_user, "method 'onViewClicked'");
    viewBtnEditUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'onViewClicked'");
    viewBtnVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    // Nulling the target's fields lets the fragment drop its views once its view is destroyed.
    target.backBtnLayout = null;
    target.toolbarContentTitle = null;
    target.tvAccount = null;
    target.tvVersion = null;
    target.btnExitLogin = null;
    target.btnUserHelp = null;
    target.btnFeedback = null;
    target.btnAbout = null;
    target.btnUpdate = null;
    target.tvVerify = null;

    // Each anonymous listener holds the final target, so removing it also releases that reference,
    // and no click reaches onViewClicked after unbind.
    viewBackBtnLayout.setOnClickListener(null);
    viewBackBtnLayout = null;
    viewBtnExitLogin.setOnClickListener(null);
    viewBtnExitLogin = null;
    viewBtnIdCode.setOnClickListener(null);
    viewBtnIdCode = null;
    viewBtnAbout.setOnClickListener(null);
    viewBtnAbout = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewBtnUserHelp.setOnClickListener(null);
    viewBtnUserHelp = null;
    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;
    viewBtnEditUser.setOnClickListener(null);
    viewBtnEditUser = null;
    viewBtnVerify.setOnClickListener(null);
    viewBtnVerify = null;
  }
}
