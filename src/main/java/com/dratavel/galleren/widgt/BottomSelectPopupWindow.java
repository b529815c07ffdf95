package com.dratavel.galleren.widgt;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratavel.codepersonal.R;

/**
 * A sheet at the bottom of the screen with a title, a message and two buttons: the first
 * (l_bottom_select_dialog_btn_ok, its text set by setOkText) and cancel
 * (layout_bottom_select_dialog_btn_cancel). Both clicks go to the given listener, which tells them
 * apart by view id. With outsideTouchable false the sheet stays until a button is picked.
 */
public class BottomSelectPopupWindow extends PopupWindow {
    public final TextView tvTitle;
    public final TextView tvMessage;
    public final TextView tvOk;

    public BottomSelectPopupWindow(Activity activity, boolean outsideTouchable, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.layout_bottom_select_dialog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        tvTitle = root.findViewById(R.id.layout_bottom_select_dialog_title);
        tvMessage = root.findViewById(R.id.layout_bottom_select_dialog_tv1);
        tvOk = root.findViewById(R.id.l_bottom_select_dialog_btn_ok);
        tvOk.setOnClickListener(listener);
        root.findViewById(R.id.layout_bottom_select_dialog_btn_cancel).setOnClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(outsideTouchable);
        setFocusable(outsideTouchable);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String text) {
        tvMessage.setText(text);
    }

    public void setOkText(String text) {
        tvOk.setText(text);
    }
}
