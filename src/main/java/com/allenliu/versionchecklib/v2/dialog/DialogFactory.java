/*
 * Declares one method that builds an Android Dialog from a Context and a UIData value.
 */
package com.allenliu.versionchecklib.v2.dialog;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface DialogFactory {
    Dialog createDialog(Context context, UIData listener);
}
