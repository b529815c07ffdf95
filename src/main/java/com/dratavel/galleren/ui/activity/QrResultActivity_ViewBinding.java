/*
 * Binds ten views of QrResultActivity's layout to its fields by id, each looked up as a required
 * view. All but the divider are also cast to their field's type. No listeners or resources are
 * bound, so the binding only ever touches these view fields.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dratavel.codepersonal.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QrResultActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only between construction and unbind.
     */
    public QrResultActivity target;

    public QrResultActivity_ViewBinding(QrResultActivity target, View source) {
        this.target = target;

        target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
        target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_commom, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
        // The divider field is a plain View, so it needs no typed lookup.
        target.mDivider = Utils.findRequiredView(source, R.id.view1, "field 'mDivider'");
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);

    }

    @Override
    public void unbind() {
        QrResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields makes a second unbind throw instead of running
        // again.
        this.target = null;

        // After this, any code in QrResultActivity that reaches these fields gets null.
        target.mIvImg = null;
        target.mTvCode = null;
        target.mRefreshLayout = null;
        target.mTabLayout = null;
        target.mViewpager = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mRelativeLayout = null;
        target.mDivider = null;
        target.appBarLayout = null;

    }
}
