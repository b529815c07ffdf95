/*
 * Connects PolicyActivity to its layout. The constructor finds the next and cancel buttons and the
 * web view container in the source view and assigns them to the activity's fields. Taps on the two
 * buttons go through debouncing listeners to the activity's handlers. Both clicked views are also
 * kept here so unbind can detach their listeners. unbind clears the activity's fields and those
 * listeners, and it may run only once.
 */
package com.dratavel.galleren.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;

public class PolicyActivity_ViewBinding implements Unbinder {
    public PolicyActivity target;

    public View nextView;

    public View cancelView;

    public PolicyActivity_ViewBinding(PolicyActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", AppCompatButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onBtnCancelClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnCancelClicked();
            }
        });
        target.llWebView = Utils.findRequiredViewAsType(source, R.id.ll_webView, "field 'llWebView'", LinearLayoutCompat.class);
    }

    @Override
    public void unbind() {
        PolicyActivity target = this.target;
        // A second unbind finds target already null here, because the first call nulls it on the
        // next line, so it throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.btnCancel = null;
        target.llWebView = null;

        nextView.setOnClickListener(null);
        nextView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
