/*
 * Popup window that inflates the custom_dialog_layout layout as its content and lets its child
 * views draw outside their parent's bounds.
 */
package com.dratavel.galleren.widgt.popwindow;

import android.content.Context;
import android.view.View;

import com.dratavel.codepersonal.R;

import razerdp.basepopup.BasePopupWindow;

public class PrintNextPopView extends BasePopupWindow {


    public PrintNextPopView(Context context) {
        super(context);
        setClipChildren(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.custom_dialog_layout);
    }

}
