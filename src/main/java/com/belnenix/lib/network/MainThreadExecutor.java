/*
 * Executor that runs each task on the main thread by posting it to a Handler bound to the main
 * Looper.
 */
package com.belnenix.lib.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
