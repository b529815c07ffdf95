package app.http.observable;

import com.lzy.okgo.exception.HttpException;

import h.x.a.i.a_2;

import io.reactivex.exceptions.CompositeException;

import j.a.m_2;
import j.a.r_2;
import j.a.w.b_2;

public final class SuccessObservable<T> extends m_2<T> {
    public final m_2<a_2<T>> upstream;

    public SuccessObservable(m_2<a_2<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void b(r_2<? super T> observer) {
        this.upstream.a(new SuccessObservable.SuccessObserver(observer));
    }

    // Forwards the body of successful responses and turns failed ones into an HttpException
    public static class SuccessObserver<R> implements r_2<a_2<R>> {
        public final r_2<? super R> observer;
        public boolean terminated;

        public SuccessObserver(r_2<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(b_2 disposable) {
            this.observer.onSubscribe(disposable);
        }

        @Override
        public void onNext(a_2<R> s) {
            if (s.f()) {
                this.observer.onNext(s.a());
            } else {
                this.terminated = true;
                HttpException throwable = new HttpException(s);

                try {
                    this.observer.onError(throwable);
                } catch (Throwable inner) {
                    j.a.x.a_2.b(inner);
                    j.a.c0.a_2.b(new CompositeException(new Throwable[]{throwable, inner}));
                }

            }
        }

        @Override
        public void onComplete() {
            if (!this.terminated) {
                this.observer.onComplete();
            } else {
                j.a.c0.a_2.b(new AssertionError("This should never happen! Report as a bug with the full stacktrace."));
            }

        }

        @Override
        public void onError(Throwable throwable) {
            if (!this.terminated) {
                this.observer.onError(throwable);
            } else {
                AssertionError assertionError = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
                assertionError.initCause(throwable);
                j.a.c0.a_2.b(assertionError);
            }

        }
    }
}
