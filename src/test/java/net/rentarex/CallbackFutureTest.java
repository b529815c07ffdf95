/*
 * Checks that cancelling a CallbackFuture before any answer arrives ends with onCancel as the last
 * callback made.
 */
package net.rentarex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallbackFutureTest {
    @Test
    public void cancelledRequestIsReportedAsCancelled() {
        // Each callback overwrites this reference, so it holds the name of whichever callback ran
        // last.
        AtomicReference<String> called = new AtomicReference<>();
        new CallbackFuture<>(new ConcreteRequest(null), new Callback() {
            public void onCancel() { called.set("cancel"); }
            public void onSuccess(String response) { called.set("success"); }
            public void onFailure(String message) { called.set("failure"); }
        }).cancel(false);
        assertEquals("cancel", called.get());
    }
}
