package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class LongInfoResToast implements Runnable {

    public LongInfoResToast(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        ToastCreator.info(Utils.getApp(), messageRes, 1).show();
    }

    public final int messageRes;

}
