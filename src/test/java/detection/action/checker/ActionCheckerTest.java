/*
 * Tests how the checker's handler filters messages while paused: two plain messages and one result
 * are sent, and a recording proxy listener shows that only the result's callback reaches it.
 */
package detection.action.checker;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The checker's handler, which passes the detector's messages to the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ActionCheckerTest {

    @Test
    public void pausedHandlerDropsAllButStopAndResult() {
        ActionChecker checker = new ActionChecker(RuntimeEnvironment.getApplication(), null, new HashMap<>());
        List<String> heard = new ArrayList<>();
        // The proxy answers every ActionListener method with null and records the name of each
        // called method starting with "on", so any unexpected callback shows up in the list.
        checker.handler.listener = (ActionListener) Proxy.newProxyInstance(ActionListener.class.getClassLoader(),
                new Class[]{ActionListener.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("on")) heard.add(method.getName());
                    return null;
                });
        checker.handler.paused = true;
        Message.obtain(checker.handler, 1).sendToTarget();
        Message.obtain(checker.handler, 2, new HashMap<String, Object>()).sendToTarget();
        checker.handler.postResult(new HashMap<>());
        // Robolectric queues the messages on the main looper, and idling it delivers all three, so
        // the assertion sees everything the paused handler let through.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onResult"), heard);
    }
}
