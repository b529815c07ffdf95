/*
 * A Runnable that shows an info toast for a string resource id through ToastCreator, using the
 * application context rather than an Activity.
 */
package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class InfoResToast implements Runnable {

    public InfoResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        ToastCreator.info(Utils.getApp(), messageRes).show();
    }

    public final int messageRes;

}
