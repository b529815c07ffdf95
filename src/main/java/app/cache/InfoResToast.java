package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class InfoResToast implements Runnable {

    public InfoResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        a_2.a(Utils.c(), messageRes).show();
    }

    public final int messageRes;

}
