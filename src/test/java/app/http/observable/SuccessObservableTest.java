/*
 * Checks that SuccessObservable ends a failed Response with an HttpException through onError and
 * sends nothing to RxJava's global error handler.
 */
package app.http.observable;

import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;

public class SuccessObservableTest {
    @Test
    public void failedResponseEndsWithItsErrorAlone() {
        List<Throwable> undelivered = new ArrayList<>();
        // The global handler collects errors that have no subscriber left to receive them, so a
        // second error after the terminal one would land here.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            new SuccessObservable<>(Observable.just(Response.<String>error(false, null, null, new IOException("down"))))
                    .test().assertError(HttpException.class);
            assertEquals(0, undelivered.size());
        } finally {
            // Reset runs in finally so the handler is cleared even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
