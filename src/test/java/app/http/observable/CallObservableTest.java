/*
 * Checks that CallObservable.CallEmitter passes an exception thrown by the downstream onNext to
 * the same observer's onError. The emitter is built directly around a CacheCall and driven by
 * calling its success callback by hand.
 */
package app.http.observable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CacheCall;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CallObservableTest {
    @Test
    public void failureInOnNextReachesOnError() {
        RuntimeException thrown = new RuntimeException("onNext failed");
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The observer throws from onNext and records whatever reaches onError, so the test can
        // check which exception arrived.
        new CallObservable.CallEmitter<>(new CacheCall<>(OkGo.<String>post("https://api.example/")), new Observer<Response<String>>() {
            public void onSubscribe(Disposable d) { }
            public void onNext(Response<String> response) { throw thrown; }
            public void onError(Throwable e) { error.set(e); }
            public void onComplete() { }
        }).onSuccess(Response.success(false, "body", null, null));
        // assertSame, not assertEquals: the very exception thrown in onNext must arrive, not a
        // wrapper or a copy.
        assertSame(thrown, error.get());
    }
}
