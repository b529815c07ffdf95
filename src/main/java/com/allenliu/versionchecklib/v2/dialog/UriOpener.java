/*
 * Declares one method that opens a given Uri using an Android Context.
 */
package com.allenliu.versionchecklib.v2.dialog;

import android.content.Context;
import android.net.Uri;

public interface UriOpener {
    void openUri(Context context, Uri data);
}
