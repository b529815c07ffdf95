/*
 * Declares two methods: one builds a Dialog chosen by an int type, and one updates an existing
 * Dialog by an int style, both from UIData.
 */
package com.allenliu.versionchecklib.v2.dialog;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface DialogManager {
    Dialog createDialog(Context context, int dialogType, UIData updateListener);
    void updateDialog(Dialog dialog, int style, UIData updateListener);
}
