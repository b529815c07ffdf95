/*
 * A Runnable that shows a warning toast for a string resource id through ToastCreator, using the
 * application context rather than an Activity.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class WarningResToast implements Runnable {

    public WarningResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        ToastCreator.warning(Utils.getApp(), messageRes).show();
    }

    public final int messageRes;

}
