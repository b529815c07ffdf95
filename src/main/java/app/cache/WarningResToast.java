package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class WarningResToast implements Runnable {

    public WarningResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        a_2.d(Utils.c(), messageRes).show();
    }

    public final int messageRes;

}
