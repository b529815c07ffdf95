/*
 * Fills the fragment's public view fields from its layout and routes four views' taps to
 * onViewClicked. The constructor looks up each required view by id. The description string ends up
 * in the exception that ButterKnife's Utils throws when a view is missing or of the wrong type.
 * For back, make-trip, settings and swap-chip, it installs a DebouncingOnClickListener and keeps
 * the raw View so unbind can detach it. unbind nulls the target, every bound field and every
 * listener, and a second call throws IllegalStateException.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.widgt.WrapContentHeightViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CurrentWorksFragment_ViewBinding implements Unbinder {
    public CurrentWorksFragment_ViewBinding(CurrentWorksFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView is used instead of the typed lookup because this view also gets a click
        // listener and is saved in backBtnView.
        view = Utils.findRequiredView(source, R.id.back_btn_layout, "field 'backBtnLayout' and method 'onViewClicked'");
        target.backBtnLayout = Utils.castView(view, R.id.back_btn_layout, "field 'backBtnLayout'", RelativeLayout.class);
        backBtnView = view;
        // DebouncingOnClickListener drops a click that follows another too closely. Each of the
        // four listeners calls the same onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarContentTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_contentTitle, "field 'toolbarContentTitle'", AppCompatTextView.class);
        target.ivCurrentWorks = Utils.findRequiredViewAsType(source, R.id.iv_current_works, "field 'ivCurrentWorks'", AppCompatImageView.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Same pattern for the make-trip button: field, saved View and forwarding listener.
        view = Utils.findRequiredView(source, R.id.btn_make_trip, "field 'btnMakeTrip' and method 'onViewClicked'");
        target.btnMakeTrip = Utils.castView(view, R.id.btn_make_trip, "field 'btnMakeTrip'", AppCompatButton.class);
        btnMakeTripView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.current_works_viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
        target.rlMakeTrip = Utils.findRequiredViewAsType(source, R.id.rl_make_trip, "field 'rlMakeTrip'", LinearLayoutCompat.class);
        // The settings icon and the swap-chip button below are bound the same way.
        view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'toolbarRightImg' and method 'onViewClicked'");
        target.toolbarRightImg = Utils.castView(view, R.id.toolbar_right_img, "field 'toolbarRightImg'", AppCompatImageView.class);
        toolbarRightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_swap_chip, "field 'btnSwapChip' and method 'onViewClicked'");
        target.btnSwapChip = Utils.castView(view, R.id.btn_swap_chip, "field 'btnSwapChip'", AppCompatButton.class);
        btnSwapChipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CurrentWorksFragment target = this.target;
        // Clearing target first marks the bindings as cleared, so a repeated unbind fails here
        // instead of touching views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.backBtnLayout = null;
        target.toolbarContentTitle = null;
        target.ivCurrentWorks = null;
        target.tab = null;
        target.refreshLayout = null;
        target.btnMakeTrip = null;
        target.viewPager = null;
        target.rlMakeTrip = null;
        target.toolbarRightImg = null;
        target.btnSwapChip = null;
        // Listeners are removed through the saved views, because the target's fields were already
        // nulled above.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        btnMakeTripView.setOnClickListener(null);
        btnMakeTripView = null;
        toolbarRightImgView.setOnClickListener(null);
        toolbarRightImgView = null;
        btnSwapChipView.setOnClickListener(null);
        btnSwapChipView = null;
    }

    /**
     * The fragment whose fields this binding fills. It is null after unbind.
     */
    public CurrentWorksFragment target;

    /**
     * The four saved Views exist only so unbind can remove their click listeners.
     */
    public View backBtnView;

    public View btnMakeTripView;

    public View toolbarRightImgView;

    public View btnSwapChipView;
}
