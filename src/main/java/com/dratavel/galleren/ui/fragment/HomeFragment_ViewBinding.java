/*
 * Connects HomeFragment to its layout by looking up each view by id in the given root and
 * assigning it to the matching fragment field. For the seven menu views it also keeps its own
 * reference and installs a click listener that forwards to HomeFragment.onViewClicked. unbind
 * reverses all of this exactly once: it nulls the fragment's fields, detaches the listeners and
 * drops its own references. A second call to unbind throws.
 */
package com.dratavel.galleren.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used there to detect a repeated call.
     */
    public HomeFragment target;

    /**
     * These references exist only so unbind can remove each click listener again.
     */
    public View toolbarRightImgView;
    public View ivCodeView;
    public View ivScanView;
    public View ivBumpView;
    public View ivMessageView;
    public View ivCollectView;
    public View ivPurchaseView;

    /**
     * A required view missing from the source makes the lookup throw, with the quoted field and
     * method description in its message. A view of a different type makes castView throw as well,
     * so construction either binds every field or fails.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.toolbarContentTitle = Utils.findRequiredViewAsType(source, R.id
                .toolbar_contentTitle, "field 'toolbarContentTitle'", AppCompatTextView.class);
        // The local view is reused for each clickable view; each one is first stored in its own
        // field and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_right_img,
                "field 'toolbarRightImg' and method 'onViewClicked'");
        target.toolbarRightImg = Utils.castView(view, R.id.toolbar_right_img,
                "field 'toolbarRightImg'", AppCompatImageView.class);
        toolbarRightImgView = view;
        // The debouncing listener drops a click that arrives too soon after the previous one
        // before calling doClick, which forwards the view so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.backBtnLayout = Utils.findRequiredViewAsType(source, R.id.back_btn_layout,
                "field 'backBtnLayout'", RelativeLayout.class);
        target.redPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field " +
                "'redPoint'", AppCompatTextView.class);
        // Same pattern as the settings icon: look up the view, cast it into the fragment field,
        // keep the reference and install the forwarding listener.
        view = Utils.findRequiredView(source, R.id.iv_code, "field 'ivCode' and method 'onViewClicked'");
        target.ivCode = Utils.castView(view, R.id.iv_code, "field 'ivCode'",
                AppCompatImageView.class);
        ivCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'",
                AppCompatImageView.class);
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bump, "field 'ivBump' and method 'onViewClicked'");
        target.ivBump = Utils.castView(view, R.id.iv_bump, "field 'ivBump'",
                AppCompatImageView.class);
        ivBumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
        target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'",
                AppCompatImageView.class);
        ivMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'",
                AppCompatImageView.class);
        ivCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_purchase, "field 'ivPurchase' and method 'onViewClicked'");
        target.ivPurchase = Utils.castView(view, R.id.iv_purchase, "field 'ivPurchase'",
                AppCompatImageView.class);
        ivPurchaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view is the anchor the fragment uses for its permission and GPS snackbars.
        target.mIvMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field " +
                "'mIvMain'", AppCompatImageView.class);
        target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tvCopyRight, "field " +
                "'tvCopyRight'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Reading into a local first lets the method clear this.target before doing anything else;
        // a second call then sees null and throws instead of touching already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields stops it from keeping views of a destroyed layout
        // reachable.
        target.toolbarContentTitle = null;
        target.toolbarRightImg = null;
        target.backBtnLayout = null;
        target.redPoint = null;
        target.ivCode = null;
        target.ivScan = null;
        target.ivBump = null;
        target.ivMessage = null;
        target.ivCollect = null;
        target.ivPurchase = null;
        target.mIvMain = null;
        target.tvCopyRight = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // listeners that call onViewClicked on the fragment.
        toolbarRightImgView.setOnClickListener(null);
        toolbarRightImgView = null;
        ivCodeView.setOnClickListener(null);
        ivCodeView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        ivBumpView.setOnClickListener(null);
        ivBumpView = null;
        ivMessageView.setOnClickListener(null);
        ivMessageView = null;
        ivCollectView.setOnClickListener(null);
        ivCollectView = null;
        ivPurchaseView.setOnClickListener(null);
        ivPurchaseView = null;
    }
}
