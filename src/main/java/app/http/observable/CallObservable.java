package app.http.observable;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import h.x.a.b.c_2;
import h.x.a.i.a_2;

import io.reactivex.exceptions.CompositeException;

import j.a.m_2;
import j.a.r_2;
import j.a.w.b_2;

import okhttp3.Response;

public class CallObservable<T> extends m_2<a_2<T>> {
    public final c_2<T> call;

    public CallObservable(c_2<T> call) {
        this.call = call;
    }

    @Override
    public void b(r_2<? super a_2<T>> observer) {
        c_2<T> clone = this.call.clone();
        CallObservable.CallEmitter<T> emitter = new CallObservable.CallEmitter(clone, observer);
        observer.onSubscribe(emitter);
        clone.a(emitter);
    }

    // Bridges the asynchronous call callback to the observer
    public static final class CallEmitter<T> implements b_2, h.x.a.d.a_2<T> {
        public final c_2<T> call;
        public final r_2<? super a_2<T>> observer;
        public boolean terminated = false;

        public CallEmitter(c_2<T> call, r_2<? super a_2<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void a(Progress progress) {
        }

        @Override
        public void a(Request<T, ? extends Request> request) {
        }

        @Override
        public void a(a_2<T> response) {
            if (!this.call.isCanceled()) {
                Throwable throwable = response.c();

                try {
                    this.terminated = true;
                    this.observer.onError(throwable);
                } catch (Throwable inner) {
                    j.a.x.a_2.b(inner);
                    j.a.c0.a_2.b(new CompositeException(new Throwable[]{throwable, inner}));
                }

            }
        }

        @Override
        public T a(Response response) throws Throwable {
            return null;
        }

        @Override
        public void b(a_2<T> response) {
            if (!this.call.isCanceled()) {
                try {
                    this.observer.onNext(response);
                } catch (Exception e) {
                    if (this.terminated) {
                        j.a.c0.a_2.b(e);
                    } else {
                        this.a(response);
                    }
                }

            }
        }

        @Override
        public void c(a_2<T> response) {
            this.b(response);
        }

        @Override
        public void a() {
            if (!this.call.isCanceled()) {
                try {
                    this.terminated = true;
                    this.observer.onComplete();
                } catch (Throwable e) {
                    j.a.x.a_2.b(e);
                    j.a.c0.a_2.b(e);
                }

            }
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
