package app.cache;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class CenteredErrorToast implements Runnable {

    public CenteredErrorToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(message)) {
            Toast toast = a_2.c(Utils.c(), message, 1);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }

    public final String message;

}
