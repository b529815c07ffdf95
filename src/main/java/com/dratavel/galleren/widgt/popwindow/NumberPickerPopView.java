/*
 * Popup window that inflates the common_swap_page layout as its content and lets its child views
 * draw outside their parent's bounds.
 */
package com.dratavel.galleren.widgt.popwindow;

import android.content.Context;
import android.view.View;

import com.dratavel.codepersonal.R;

import razerdp.basepopup.BasePopupWindow;

public class NumberPickerPopView extends BasePopupWindow {


    public NumberPickerPopView(Context context) {
        super(context);
        setClipChildren(false);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_swap_page);
    }

}
