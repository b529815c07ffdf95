package app.cache;

import android.text.TextUtils;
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
            Toast toast = ToastCreator.error(Utils.getApp(), message, 1);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }

    public final String message;

}
