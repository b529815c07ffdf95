/*
 * Butter Knife binding that finds the RecyclerView by id in the inflated view, assigns it to the
 * fragment's rvBaseInfo, and clears it again on unbind.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class BaseInfoFragment_ViewBinding implements Unbinder {
    public BaseInfoFragment target;

    public BaseInfoFragment_ViewBinding(BaseInfoFragment target, View source) {
        this.target = target;

        target.rvBaseInfo = Utils.findRequiredViewAsType(source, R.id.rv_base_info, "field 'rvBaseInfo'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseInfoFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBaseInfo = null;
    }
}
