package app.http.observable;

import h.x.a.b.c_2;
import h.x.a.i.a_2;

import io.reactivex.exceptions.CompositeException;

import j.a.m_2;
import j.a.r_2;
import j.a.w.b_2;

public class SyncCallObservable<T> extends m_2<a_2<T>> {
    public final c_2<T> call;

    public SyncCallObservable(c_2<T> call) {
        this.call = call;
    }

    @Override
    public void b(r_2<? super a_2<T>> observer) {
        c_2<T> clone = this.call.clone();
        observer.onSubscribe(new SyncCallObservable.SyncCallDisposable(clone));
        boolean terminated = false;

        try {
            a_2<T> response = clone.execute();
            if (!clone.isCanceled()) {
                observer.onNext(response);
            }

            if (!clone.isCanceled()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable e) {
            j.a.x.a_2.b(e);
            if (terminated) {
                j.a.c0.a_2.b(e);
            } else if (!clone.isCanceled()) {
                try {
                    observer.onError(e);
                } catch (Throwable inner) {
                    j.a.x.a_2.b(inner);
                    j.a.c0.a_2.b(new CompositeException(new Throwable[]{e, inner}));
                }
            }

        }

    }

    public static final class SyncCallDisposable implements b_2 {
        public final c_2<?> call;

        public SyncCallDisposable(c_2<?> call) {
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
