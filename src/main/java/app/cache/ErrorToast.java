/*
 * A Runnable that shows an error toast for a text message through ToastCreator, using the
 * application context rather than an Activity.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class ErrorToast implements Runnable {

    public ErrorToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastCreator.error(Utils.getApp(), message).show();
    }

    public final String message;

}
