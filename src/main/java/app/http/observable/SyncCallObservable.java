/*
 * Runs a call synchronously on the subscribing thread and emits its single response, then
 * completes. A disposable that cancels the cloned call is handed out first. Each later step checks
 * the cancel state, so events stop once the observer disposes.
 */
package app.http.observable;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.model.Response;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public class SyncCallObservable<T> extends Observable<Response<T>> {
    public final Call<T> call;

    public SyncCallObservable(Call<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        // The stored call is cloned so that repeated subscriptions each execute a fresh request.
        Call<T> clone = this.call.clone();
        observer.onSubscribe(new SyncCallObservable.SyncCallDisposable(clone));
        boolean terminated = false;

        try {
            // Blocks until the response arrives; a cancellation during the wait surfaces as an
            // exception here.
            Response<T> response = clone.execute();
            if (!clone.isCanceled()) {
                observer.onNext(response);
            }

            if (!clone.isCanceled()) {
                // The flag is set before onComplete, so an exception thrown by onComplete goes to
                // RxJavaPlugins rather than becoming a second terminal event.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            if (terminated) {
                RxJavaPlugins.onError(e);
            } else if (!clone.isCanceled()) {
                try {
                    observer.onError(e);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(new Throwable[]{e, inner}));
                }
            }

        }

    }

    /**
     * Disposable whose dispose() cancels the cloned call and whose isDisposed() reports that
     * call's cancel state.
     */
    public static final class SyncCallDisposable implements Disposable {
        public final Call<?> call;

        public SyncCallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            this.call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return this.call.isCanceled();
        }
    }
}
