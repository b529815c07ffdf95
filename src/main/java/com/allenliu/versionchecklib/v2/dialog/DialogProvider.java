/*
 * Declares one method that supplies an Android Dialog built from a Context and UIData.
 */
package com.allenliu.versionchecklib.v2.dialog;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface DialogProvider {
    Dialog createDialog(Context context, UIData updateListener);
}
