package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class ErrorToast implements Runnable {

    public ErrorToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        a_2.c(Utils.c(), message).show();
    }

    public final String message;

}
