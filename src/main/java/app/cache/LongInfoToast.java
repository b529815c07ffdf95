package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class LongInfoToast implements Runnable {

    public LongInfoToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        a_2.a(Utils.c(), message, 1).show();
    }

    public final String message;

}
