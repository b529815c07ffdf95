/*
 * Binds WriteNfcFragment's back area, title, write button and toolbar image into its fields.
 * Clicks from the three clickable views all go to a single onViewClicked(View), which must tell
 * them apart by the view it receives. unbind nulls the fragment's fields, then detaches the
 * listeners through copies held here, and can run only once per binding.
 */
package com.dratavel.galleren.ui.fragment.nfc;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class WriteNfcFragment_ViewBinding implements Unbinder {
  public WriteNfcFragment target;

  /**
   * These three references are still needed during unbind, which clears the fragment's fields
   * first and removes the listeners afterwards.
   */
  public View viewBackBtnLayout;

  public View viewBtnWrite;

  public View viewToolbarRightImg;

  public WriteNfcFragment_ViewBinding(final WriteNfcFragment target, View source) {
    this.target = target;

    View view;
    // The local view is reassigned for each clickable view. Each listener receives the view that
    // was actually clicked, not this local.
    view = Utils.findRequiredView(source, R.id.back_btn_layout, "field 'backBtnLayout' and method 'onViewClicked'");
    target.backBtnLayout = Utils.castView(view, R.id.back_btn_layout, "field 'backBtnLayout'", RelativeLayout.class);
    viewBackBtnLayout = view;
    // Debounced, so rapid repeated taps on these views do not each reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The title is bound as a plain field with no listener.
    target.toolbarContentTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_contentTitle, "field 'toolbarContentTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_write, "field 'btnWrite' and method 'onViewClicked'");
    target.btnWrite = Utils.castView(view, R.id.btn_write, "field 'btnWrite'", AppCompatButton.class);
    viewBtnWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'toolbarRightImg' and method 'onViewClicked'");
    target.toolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'toolbarRightImg'", AppCompatImageView.class);
    viewToolbarRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WriteNfcFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the exception above instead of touching
    // views that are already released.
    this.target = null;

    target.backBtnLayout = null;
    target.toolbarContentTitle = null;
    target.btnWrite = null;
    target.toolbarRightImg = null;

    viewBackBtnLayout.setOnClickListener(null);
    viewBackBtnLayout = null;
    viewBtnWrite.setOnClickListener(null);
    viewBtnWrite = null;
    viewToolbarRightImg.setOnClickListener(null);
    viewToolbarRightImg = null;
  }
}
