package app.cache;

import com.blankj.utilcode.util.Utils;

import ui.toast.ToastCreator;

public final class LongInfoToast implements Runnable {

    public LongInfoToast(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastCreator.info(Utils.getApp(), message, 1).show();
    }

    public final String message;

}
