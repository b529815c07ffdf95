package app.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class WarningToast implements Runnable {

    public WarningToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(message)) {
            a_2.d(Utils.c(), message).show();
        }
    }

    public final String message;

}
