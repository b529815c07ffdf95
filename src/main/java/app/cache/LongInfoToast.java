/*
 * A Runnable that shows an info toast for a text message with Toast.LENGTH_LONG, using the
 * application context, so no Activity is needed.
 */
package app.cache;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class LongInfoToast implements Runnable {

    public LongInfoToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastCreator.info(Utils.getApp(), message, Toast.LENGTH_LONG).show();
    }

    public final String message;

}
