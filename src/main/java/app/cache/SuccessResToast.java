/*
 * A Runnable that shows a success toast for a string resource id through ToastCreator, using the
 * application context rather than an Activity.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class SuccessResToast implements Runnable {

    public SuccessResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        ToastCreator.success(Utils.getApp(), messageRes).show();
    }

    public final int messageRes;

}
