/*
 * Connects AboutUsFragment's five fields to views in the inflated layout. Clicks from the back
 * area and the policy text go to onViewClicked(View), which switches on the view id. unbind nulls
 * all five fields, removes both listeners and throws if the binding was already cleared.
 */
package com.dratavel.galleren.ui.fragment.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  public AboutUsFragment target;

  /**
   * Held here so unbind can still reach these views after it has nulled the fragment's own fields.
   */
  public View viewBackBtnLayout;

  public View viewTvPolicy;

  public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn_layout, "field 'backBtnLayout' and method 'onViewClicked'");
    target.backBtnLayout = Utils.castView(view, R.id.back_btn_layout, "field 'backBtnLayout'", RelativeLayout.class);
    viewBackBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolbarContentTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_contentTitle, "field 'toolbarContentTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy, "field 'tvPolicy' and method 'onViewClicked'");
    target.tvPolicy = Utils.castView(view, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    viewTvPolicy = view;
    // Both listeners pass along the clicked view, so back and policy taps share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", AppCompatTextView.class);
    target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tvCopyRight, "field 'tvCopyRight'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AboutUsFragment target = this.target;
    // The check runs before anything is cleared, so a second call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnLayout = null;
    target.toolbarContentTitle = null;
    target.tvPolicy = null;
    target.tvDesc = null;
    target.tvCopyRight = null;

    viewBackBtnLayout.setOnClickListener(null);
    viewBackBtnLayout = null;
    viewTvPolicy.setOnClickListener(null);
    viewTvPolicy = null;
  }
}
