/*
 * Binder for the write-success screen. It assigns the five views and routes both buttons through
 * debouncing listeners to onViewClicked. It keeps the button views in commitView and cancelView,
 * which are this binder's own fields and not the activity's popup views, so unbind can remove the
 * listeners.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class WriteSuccessActivity_ViewBinding implements Unbinder {
  public WriteSuccessActivity target;

  public View commitView;

  public View cancelView;

  public WriteSuccessActivity_ViewBinding(WriteSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a lookup failure reports which binding
    // needed the view.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", AppCompatButton.class);
    commitView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'ivSuccess'", AppCompatImageView.class);
    target.tvCheckChip = Utils.findRequiredViewAsType(source, R.id.tv_check_chip, "field 'tvCheckChip'", AppCompatTextView.class);
    target.tvCheckChipHint = Utils.findRequiredViewAsType(source, R.id.tv_check_chip_hint, "field 'tvCheckChipHint'", AppCompatTextView.class);
  }

  @Override public void unbind() {
    WriteSuccessActivity target = this.target;
    // Throws if unbind runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommit = null;
    target.btnCancel = null;
    target.ivSuccess = null;
    target.tvCheckChip = null;
    target.tvCheckChipHint = null;

    // Removing the listeners stops the buttons from calling into the activity after unbinding.
    commitView.setOnClickListener(null);
    commitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
