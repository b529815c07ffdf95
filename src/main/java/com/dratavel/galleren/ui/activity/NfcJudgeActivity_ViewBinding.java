/*
 * Binds a resource rather than a view. The constructor loads the nfc_title string into
 * target.title, and the view-based constructor only forwards the view's context. Nothing is held,
 * so unbind has no work to do.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.dratavel.codepersonal.R;

public class NfcJudgeActivity_ViewBinding implements Unbinder {
  @Deprecated
  public NfcJudgeActivity_ViewBinding(NfcJudgeActivity target, View source) {
    this(target, source.getContext());
  }

  public NfcJudgeActivity_ViewBinding(NfcJudgeActivity target, Context context) {
    Resources res = context.getResources();
    target.title = res.getString(R.string.nfc_title);
  }

  @Override
  public void unbind() {
  }
}
