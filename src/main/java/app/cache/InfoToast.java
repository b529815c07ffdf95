/*
 * A Runnable that shows an info toast for a text message through ToastCreator, using the
 * application context rather than an Activity.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class InfoToast implements Runnable {

    public InfoToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastCreator.info(Utils.getApp(), message).show();
    }

    public final String message;

}
