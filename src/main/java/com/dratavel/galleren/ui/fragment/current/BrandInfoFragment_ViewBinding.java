/*
 * Butter Knife binding for BrandInfoFragment that looks up the five header views by id in the
 * inflated view and assigns them to the fragment's fields. It clears all five on unbind.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class BrandInfoFragment_ViewBinding implements Unbinder {
    public BrandInfoFragment target;

    /**
     * findRequiredViewAsType throws if an id is missing or its view has another type, so the
     * layout must contain all five views with these types.
     */
    public BrandInfoFragment_ViewBinding(BrandInfoFragment target, View source) {
        this.target = target;

        target.tvCurrentBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_current_business_name, "field 'tvCurrentBusinessName'", AppCompatTextView.class);
        target.ivCurrentWorksLogo = Utils.findRequiredViewAsType(source, R.id.iv_current_works_logo, "field 'ivCurrentWorksLogo'", AppCompatImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
        target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", AppCompatTextView.class);
        target.llLogo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'llLogo'", LinearLayoutCompat.class);
    }

    @Override
    public void unbind() {
        BrandInfoFragment target = this.target;
        // Clearing target first makes a second unbind throw. Nulling the fields stops the fragment
        // from holding views that have been destroyed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurrentBusinessName = null;
        target.ivCurrentWorksLogo = null;
        target.tvName = null;
        target.tvLogo = null;
        target.llLogo = null;
    }
}
