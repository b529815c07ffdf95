/*
 * A Runnable that shows an info toast for a string resource id with Toast.LENGTH_LONG, using the
 * application context, so no Activity is needed.
 */
package app.cache;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class LongInfoResToast implements Runnable {

    public LongInfoResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        ToastCreator.info(Utils.getApp(), messageRes, Toast.LENGTH_LONG).show();
    }

    public final int messageRes;

}
