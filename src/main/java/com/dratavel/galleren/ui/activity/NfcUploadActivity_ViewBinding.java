/*
 * Binds NfcUploadActivity's single FrameLayout from the layout, and on unbind clears it along with
 * the target; a second unbind throws.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class NfcUploadActivity_ViewBinding implements Unbinder {
  public NfcUploadActivity target;

  public NfcUploadActivity_ViewBinding(NfcUploadActivity target, View source) {
    this.target = target;

    // The lookup fails if nfc_layout_view is absent or is not a FrameLayout.
    target.nfcLayoutView = Utils.findRequiredViewAsType(source, R.id.nfc_layout_view, "field 'nfcLayoutView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NfcUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nfcLayoutView = null;
  }
}
