/*
 * A Runnable that shows an error toast for a string resource id through ToastCreator, using the
 * application context rather than an Activity.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class ErrorResToast implements Runnable {

    public ErrorResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        ToastCreator.error(Utils.getApp(), messageRes).show();
    }

    public final int messageRes;

}
