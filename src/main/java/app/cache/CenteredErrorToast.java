/*
 * A Runnable that shows a long error toast centred on screen with the application context. A null
 * or empty message shows nothing, so it can be posted without checking.
 */
package app.cache;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class CenteredErrorToast implements Runnable {

    public CenteredErrorToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(message)) {
            Toast toast = ToastCreator.error(Utils.getApp(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public final String message;

}
