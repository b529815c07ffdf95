/*
 * Turns a stream of HTTP Response wrappers into a stream of bodies. A successful response passes
 * its body downstream. A failed one ends the stream with an HttpException, after which later
 * terminal events from upstream are suppressed or redirected.
 */
package app.http.observable;

import com.lzy.okgo.exception.HttpException;

import com.lzy.okgo.model.Response;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class SuccessObservable<T> extends Observable<T> {
    public final Observable<Response<T>> upstream;

    public SuccessObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscriber gets its own SuccessObserver, so the terminated flag is never shared
        // between subscriptions.
        this.upstream.subscribe(new SuccessObservable.SuccessObserver(observer));
    }

    // Forwards the body of successful responses and turns failed ones into an HttpException
    public static class SuccessObserver<R> implements Observer<Response<R>> {
        public final Observer<? super R> observer;
        /**
         * Set when onNext has already ended the downstream with an HttpException.
         */
        public boolean terminated;

        public SuccessObserver(Observer<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.observer.onSubscribe(disposable);
        }

        @Override
        public void onNext(Response<R> s) {
            // isSuccessful decides between passing the body on and failing. A failure does not
            // cancel upstream, so onComplete or onError can still arrive afterwards.
            if (s.isSuccessful()) {
                this.observer.onNext(s.body());
            } else {
                this.terminated = true;
                HttpException throwable = new HttpException(s);

                try {
                    this.observer.onError(throwable);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    // If the downstream observer throws while handling the error, both exceptions
                    // go to RxJavaPlugins in a CompositeException.
                    RxJavaPlugins.onError(new CompositeException(new Throwable[]{throwable, inner}));
                }

            }
        }

        @Override
        public void onComplete() {
            // After a failed response onNext has already ended the observer with its error.
            if (!this.terminated) {
                this.observer.onComplete();
            }

        }

        @Override
        public void onError(Throwable throwable) {
            // An upstream error after the HttpException cannot be delivered a second time, so it
            // is reported to RxJavaPlugins wrapped in an AssertionError.
            if (!this.terminated) {
                this.observer.onError(throwable);
            } else {
                AssertionError assertionError = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
                assertionError.initCause(throwable);
                RxJavaPlugins.onError(assertionError);
            }

        }
    }
}
