/*
 * Wires an UploadPicFragment to the views inside a given root view using ButterKnife's helpers,
 * then detaches them again when unbind is called. The constructor looks up each required view by
 * id, checks its type, stores it in the fragment's field and, for four of them, attaches a
 * debounced click listener that forwards to the fragment's single onViewClicked method. The
 * clickable views are also kept in this object's own fields, so unbind can remove those listeners
 * after the fragment's fields are cleared. Call unbind once per binding; a second call throws.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UploadPicFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; each click listener captures it, and unbind sets this field to null
   * to mark the binding as cleared.
   */
  public UploadPicFragment target;

  /**
   * Each *View field holds one clickable view, kept only so unbind can remove its listener.
   */
  public View backBtnLayoutView;

  public View toolbarContentTitleView;

  public View btnBackView;

  public View tvHelpView;

  /**
   * If any id is absent from source or has the wrong type, the lookup throws partway through, and
   * the fields and listeners already set stay in place.
   */
  public UploadPicFragment_ViewBinding(final UploadPicFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.back_btn_layout, "field 'backBtnLayout' and method 'onViewClicked'");
    target.backBtnLayout = Utils.castView(view, R.id.back_btn_layout, "field 'backBtnLayout'", RelativeLayout.class);
    backBtnLayoutView = view;
    // All four clickable views call the same onViewClicked, so the fragment must tell them apart
    // by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_contentTitle, "field 'toolbarContentTitle' and method 'onViewClicked'");
    target.toolbarContentTitle = Utils.castView(view, R.id.toolbar_contentTitle, "field 'toolbarContentTitle'", AppCompatTextView.class);
    toolbarContentTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views are bound without listeners, so they need no saved reference here.
    target.rvDetailPic = Utils.findRequiredViewAsType(source, R.id.rv_detail_pic, "field 'rvDetailPic'", RecyclerView.class);
    target.tvPrintNumber = Utils.findRequiredViewAsType(source, R.id.tv_print_number, "field 'tvPrintNumber'", AppCompatTextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", AppCompatButton.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", AppCompatButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBtnCommit = Utils.findRequiredViewAsType(source, R.id.rl_btn_commit, "field 'rlBtnCommit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", AppCompatTextView.class);
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UploadPicFragment target = this.target;
    // The target field doubles as the "still bound" flag, so a repeated unbind fails loudly
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtnLayout = null;
    target.toolbarContentTitle = null;
    target.rvDetailPic = null;
    target.tvPrintNumber = null;
    target.btnCommit = null;
    target.refreshLayout = null;
    target.btnBack = null;
    target.rlBtnCommit = null;
    target.tvHelp = null;

    // Clearing the listeners drops the anonymous listener objects, and with them their captured
    // reference to the fragment.
    backBtnLayoutView.setOnClickListener(null);
    backBtnLayoutView = null;
    toolbarContentTitleView.setOnClickListener(null);
    toolbarContentTitleView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
  }
}
