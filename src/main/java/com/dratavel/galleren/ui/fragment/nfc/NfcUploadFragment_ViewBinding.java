/*
 * Wires NfcUploadFragment's views. The constructor finds the back area and title in the inflated
 * source view, stores them in the fragment's fields and sends debounced back taps to
 * onViewClicked. unbind reverses all of this and may run only once per binding.
 */
package com.dratavel.galleren.ui.fragment.nfc;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class NfcUploadFragment_ViewBinding implements Unbinder {
  public NfcUploadFragment target;

  /**
   * Kept here because unbind nulls the fragment's own field before it removes the click listener
   * from this view.
   */
  public View viewBackBtnLayout;

  public NfcUploadFragment_ViewBinding(final NfcUploadFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout lacks this id, so a missing view shows up at
    // bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.back_btn_layout, "field 'backBtnLayout' and method 'onViewClicked'");
    target.backBtnLayout = Utils.castView(view, R.id.back_btn_layout, "field 'backBtnLayout'", RelativeLayout.class);
    viewBackBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.toolbarContentTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_contentTitle, "field 'toolbarContentTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NfcUploadFragment target = this.target;
    // A second unbind lands here, because the first call sets target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnLayout = null;
    target.toolbarContentTitle = null;

    viewBackBtnLayout.setOnClickListener(null);
    viewBackBtnLayout = null;
  }
}
