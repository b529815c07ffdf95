package app.cache;

import com.blankj.utilcode.util.Utils;

import i.a.a.a_2;

public final class LongInfoResToast implements Runnable {

    public LongInfoResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        a_2.a(Utils.c(), messageRes, 1).show();
    }

    public final int messageRes;

}
