package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class ErrorResToast implements Runnable {

    public ErrorResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        a_2.c(Utils.c(), messageRes).show();
    }

    public final int messageRes;

}
