/*
 * A Runnable that shows a success toast for a text message through ToastCreator, using the
 * application context rather than an Activity.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class SuccessToast implements Runnable {

    public SuccessToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastCreator.success(Utils.getApp(), message).show();
    }

    public final String message;

}
