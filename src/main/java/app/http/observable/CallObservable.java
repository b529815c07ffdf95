/*
 * Emits the responses of an asynchronous call as an Observable. Each subscription clones the call
 * and runs it, with a CallEmitter acting as both the call's callback and the observer's
 * Disposable. Every callback checks the call's cancel state, so disposing silences all later
 * events. The terminated flag decides whether a late failure goes to the observer or to
 * RxJavaPlugins.
 */
package app.http.observable;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.model.Response;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public class CallObservable<T> extends Observable<Response<T>> {
    public final Call<T> call;

    public CallObservable(Call<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        // The clone lets each subscriber run its own request, since the stored call is reused
        // across subscriptions.
        Call<T> clone = this.call.clone();
        CallObservable.CallEmitter<T> emitter = new CallObservable.CallEmitter(clone, observer);
        // onSubscribe comes before execute, so the observer holds the disposable before any
        // callback can fire.
        observer.onSubscribe(emitter);
        clone.execute(emitter);
    }

    // Bridges the asynchronous call callback to the observer
    public static final class CallEmitter<T> implements Disposable, com.lzy.okgo.callback.Callback<T> {
        public final Call<T> call;
        public final Observer<? super Response<T>> observer;
        /**
         * Becomes true once onError or onComplete has been sent, so a failure arriving afterwards
         * is routed to RxJavaPlugins.
         */
        public boolean terminated = false;

        public CallEmitter(Call<T> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void uploadProgress(Progress progress) {
        }

        @Override
        public void onStart(Request<T, ? extends Request> request) {
        }

        @Override
        public void onError(Response<T> response) {
            // A cancelled call drops its error, because the observer has already disposed.
            if (!this.call.isCanceled()) {
                Throwable throwable = response.getException();

                try {
                    // The flag is set before delivery, so an exception thrown by the observer
                    // still counts as termination.
                    this.terminated = true;
                    this.observer.onError(throwable);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    // Both the original failure and the observer's own exception are kept together
                    // in one CompositeException.
                    RxJavaPlugins.onError(new CompositeException(new Throwable[]{throwable, inner}));
                }

            }
        }

        @Override
        public T convertResponse(okhttp3.Response response) throws Throwable {
            return null;
        }

        @Override
        public void onSuccess(Response<T> response) {
            if (!this.call.isCanceled()) {
                try {
                    this.observer.onNext(response);
                } catch (Exception e) {
                    // If onNext throws before termination, the exception is wrapped in an error
                    // Response and sent through onError. This keeps the cache flag and raw call of
                    // the failed response.
                    if (this.terminated) {
                        RxJavaPlugins.onError(e);
                    } else {
                        this.onError(Response.<T>error(response.isFromCache(), response.getRawCall(), response.getRawResponse(), e));
                    }
                }

            }
        }

        @Override
        public void onCacheSuccess(Response<T> response) {
            // Cached responses go through the same path as network ones, so a subscriber may
            // receive more than one onNext.
            this.onSuccess(response);
        }

        @Override
        public void onFinish() {
            // Completion is skipped after cancellation, and the terminated flag is set before the
            // observer is called.
            if (!this.call.isCanceled()) {
                try {
                    this.terminated = true;
                    this.observer.onComplete();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    RxJavaPlugins.onError(e);
                }

            }
        }

        @Override
        public void dispose() {
            // Disposal is delegated to the cloned call; isDisposed therefore mirrors its cancel
            // state.
            this.call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return this.call.isCanceled();
        }
    }
}
