/*
 * Binds only a tap on the back area to FeedBackFragment.onViewClicked() and stores no view in the
 * fragment. unbind detaches that one listener and can run only once.
 */
package com.dratavel.galleren.ui.fragment.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public final class FeedBackFragment_ViewBinding implements Unbinder {
  public FeedBackFragment target;

  public View viewBackBtnLayout;

  public FeedBackFragment_ViewBinding(final FeedBackFragment target, View source) {
    this.target = target;

    View view;
    // The description names only the method, because this view is not kept in any fragment field.
    view = Utils.findRequiredView(source, R.id.back_btn_layout, "method 'onViewClicked'");
    viewBackBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the binding's own reference is cleared, since the fragment has no bound fields to null.
    target = null;

    viewBackBtnLayout.setOnClickListener(null);
    viewBackBtnLayout = null;
  }
}
