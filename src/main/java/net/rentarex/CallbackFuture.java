/*
 * FutureTask that runs a RequestCall and, from its done hook, reports the outcome to a Callback.
 * It passes the response string on success, calls onCancel when the task is cancelled, and calls
 * onFailure with ErrorMessage(1003) for any thrown failure.
 */
package net.rentarex;

import com.belnenix.lib.network.ErrorMessage;

import sdk.core.app.net.RequestHandle;
import app.util.Logger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class CallbackFuture<RT extends RequestTag> extends FutureTask<String> implements RequestHandle {

    public final Callback callback;

    public CallbackFuture(RequestCall<RT> callable, Callback callback) {
        super(callable);
        this.callback = callback;
    }

    @Override
    public void done() {
        ErrorMessage errorMessage;
        try {
            // done runs only after the task has finished or been cancelled, so get does not block
            // here; on a cancelled task, get throws CancellationException.
            callback.onSuccess(get());
        } catch (CancellationException e) {
            Logger.logError(e.getMessage());
            callback.onCancel();
        } catch (ExecutionException e) {
            Logger.logError(e.getMessage());
            Throwable cause = e.getCause();
            if (isCancelled()) {
                callback.onCancel();
            } else if (cause instanceof Exception) {
                errorMessage = new ErrorMessage(1003);
                callback.onFailure(errorMessage.toString());
            } else {
                errorMessage = new ErrorMessage(1003);
                callback.onFailure(errorMessage.toString());
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
            errorMessage = new ErrorMessage(1003);
            callback.onFailure(errorMessage.toString());
        }
    }

    @Override
    public void run() {
        super.run();
    }
}
