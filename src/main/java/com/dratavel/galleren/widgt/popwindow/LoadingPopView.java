/*
 * Loading popup that inflates the common_loading layout and replaces the default popup background
 * with the trans color resource, so only that color covers the area behind the content.
 */
package com.dratavel.galleren.widgt.popwindow;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dratavel.codepersonal.R;

import razerdp.basepopup.BasePopupWindow;

public class LoadingPopView extends BasePopupWindow {


    public LoadingPopView(Context context) {
        super(context);
        setClipChildren(false);
        setBackgroundColor(ContextCompat.getColor(context, R.color.trans));
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_loading);
    }

}
