package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class InfoToast implements Runnable {

    public InfoToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        a_2.a(Utils.c(), message).show();
    }

    public final String message;

}
