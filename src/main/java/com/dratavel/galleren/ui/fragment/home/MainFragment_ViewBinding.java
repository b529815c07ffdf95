/*
 * Binds a MainFragment to the views under a root view: radio filters, toolbar parts, a floating
 * search view, list and indicator recyclers, search-history widgets and popup layouts. The
 * constructor finds each required view by id, checks its type and assigns it to the matching
 * fragment field. Nine of the views also get a debounced click listener that forwards to the
 * fragment's single onViewClicked, and those same views are kept in this object's fields. unbind
 * nulls every fragment field, then removes those nine listeners, and it may run only once per
 * binding.
 */
package com.dratavel.galleren.ui.fragment.home;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.dratavel.codepersonal.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Captured by every click listener below; a null value here means unbind has already run.
   */
  public MainFragment target;

  /**
   * The nine *View fields exist only so unbind can detach the click listeners; views bound without
   * a listener are not stored here.
   */
  public View tvFilterView;

  public View backBtnLayoutView;

  public View toolbarContentTitleView;

  public View ivTopView;

  public View ivDeleteView;

  public View toolbarRightImgView;

  public View ivLeftArrowView;

  public View ivRightArrowView;

  public View btnCreateView;

  /**
   * Lookups run in a fixed order, and a missing or mistyped view throws at that point, leaving the
   * earlier fields and listeners already set on the fragment.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // The radio buttons and their group are bound as plain fields with no listener, so any
    // checked-change handling must be attached by the fragment itself.
    target.rbNone = Utils.findRequiredViewAsType(source, R.id.rb_none, "field 'rbNone'", AppCompatRadioButton.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", AppCompatRadioButton.class);
    target.rbFinish = Utils.findRequiredViewAsType(source, R.id.rb_finish, "field 'rbFinish'", AppCompatRadioButton.class);
    target.rbSome = Utils.findRequiredViewAsType(source, R.id.rb_some, "field 'rbSome'", AppCompatRadioButton.class);
    // rgMain is looked up separately from its buttons, so the layout must contain both the group
    // id and each button id.
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    // Binding in two steps, a raw lookup then a cast, keeps the untyped view in view so the
    // listener and the saved field below use the same instance.
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", AppCompatTextView.class);
    tvFilterView = view;
    // DebouncingOnClickListener passes the click on through doClick; every clickable view here
    // shares onViewClicked, which must branch on the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn_layout, "field 'backBtnLayout' and method 'onViewClicked'");
    target.backBtnLayout = Utils.castView(view, R.id.back_btn_layout, "field 'backBtnLayout'", RelativeLayout.class);
    backBtnLayoutView = view;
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
    // From here down to refreshLayout, the views are bound as fields only; none of them gets a
    // click listener.
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", AppCompatTextView.class);
    target.btnToolbarRight = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_right, "field 'btnToolbarRight'", RelativeLayout.class);
    target.homeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'homeToolbar'", Toolbar.class);
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'floatingSearchView'", FloatingSearchView.class);
    target.rvWorksList = Utils.findRequiredViewAsType(source, R.id.rv_works_list, "field 'rvWorksList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", AppCompatImageView.class);
    ivTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search-history widgets are bound alongside ivDelete, which is the only one of them with
    // a click listener.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", RelativeLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'toolbarRightImg' and method 'onViewClicked'");
    target.toolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'toolbarRightImg'", AppCompatImageView.class);
    toolbarRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_arrow, "field 'ivLeftArrow' and method 'onViewClicked'");
    target.ivLeftArrow = Utils.castView(view, R.id.iv_left_arrow, "field 'ivLeftArrow'", AppCompatImageView.class);
    ivLeftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rvIndicator sits between the two arrow images but takes no listener; only the arrows forward
    // clicks.
    target.rvIndicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rvIndicator'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onViewClicked'");
    target.ivRightArrow = Utils.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'", AppCompatImageView.class);
    ivRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", AppCompatButton.class);
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlIndicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'rlIndicator'", RelativeLayout.class);
    // The popup-related layouts are bound last and have no listeners, so an absent id among them
    // fails only after all the clickable views are wired.
    target.tvPopTouch = Utils.findRequiredViewAsType(source, R.id.tv_pop_touch, "field 'tvPopTouch'", AppCompatTextView.class);
    target.llPopView = Utils.findRequiredViewAsType(source, R.id.ll_pop_view, "field 'llPopView'", LinearLayoutCompat.class);
    target.llListPopView = Utils.findRequiredViewAsType(source, R.id.llListPopView, "field 'llListPopView'", LinearLayoutCompat.class);
    // The field name does not match the layout id here: llItemList is filled from
    // ll_guide_item_works, so renaming either side must keep this pairing.
    target.llItemList = Utils.findRequiredViewAsType(source, R.id.ll_guide_item_works, "field 'llItemList'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // The target field serves as the bound flag, so calling unbind a second time throws instead of
    // clearing things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared before the listeners are removed, and every field set in
    // the constructor is nulled here, including those without listeners.
    target.rbNone = null;
    target.rbAll = null;
    target.rbFinish = null;
    target.rbSome = null;
    target.rgMain = null;
    target.tvFilter = null;
    target.backBtnLayout = null;
    target.toolbarContentTitle = null;
    target.toolbarRightText = null;
    target.btnToolbarRight = null;
    target.homeToolbar = null;
    target.floatingSearchView = null;
    target.rvWorksList = null;
    target.refreshLayout = null;
    target.ivTop = null;
    target.flowLayout = null;
    target.llSearchHistory = null;
    target.tvHistory = null;
    target.ivDelete = null;
    target.toolbarRightImg = null;
    target.ivLeftArrow = null;
    target.rvIndicator = null;
    target.ivRightArrow = null;
    target.llIndicator = null;
    target.btnCreate = null;
    target.rlIndicator = null;
    target.tvPopTouch = null;
    target.llPopView = null;
    target.llListPopView = null;
    target.llItemList = null;

    // Each removal releases an anonymous listener that holds the fragment, and the saved view
    // reference is then dropped as well; all nine clickable views are handled the same way.
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
    backBtnLayoutView.setOnClickListener(null);
    backBtnLayoutView = null;
    toolbarContentTitleView.setOnClickListener(null);
    toolbarContentTitleView = null;
    ivTopView.setOnClickListener(null);
    ivTopView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    toolbarRightImgView.setOnClickListener(null);
    toolbarRightImgView = null;
    ivLeftArrowView.setOnClickListener(null);
    ivLeftArrowView = null;
    ivRightArrowView.setOnClickListener(null);
    ivRightArrowView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
