/*
 * A Runnable that shows a warning toast for a text message using the application context. It
 * checks for null or empty text itself, so direct use is also guarded.
 */
package app.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class WarningToast implements Runnable {

    public WarningToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(message)) {
            ToastCreator.warning(Utils.getApp(), message).show();
        }
    }

    public final String message;

}
