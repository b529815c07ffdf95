package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class SuccessResToast implements Runnable {

    public SuccessResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        a_2.b(Utils.c(), messageRes).show();
    }

    public final int messageRes;

}
