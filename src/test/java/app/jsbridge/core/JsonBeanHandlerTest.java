/*
 * Exercises JsonBeanHandler in both directions. read takes the entry named by the handler from a
 * request message's params and converts it to the declared type, whether boxed or a bean. write
 * puts a value into a message's params under that name. Requests are built from JSON text through
 * BridgeMessage.fromJson.
 */
package app.jsbridge.core;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bridge.annotations.Named;
import bridge.message.BridgeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A page request's params read into handler arguments, and values written into a message. */
@RunWith(RobolectricTestRunner.class)
public class JsonBeanHandlerTest {
    public static class Bean {
        @Named("count") int count = 7;
        @Named("price") Long price;
        @Named("title") String title;
    }

    /**
     * Wraps the given params text in a request with callbackId and actionName; params must be
     * valid JSON, or the JSONObject constructor throws.
     */
    static BridgeMessage request(String params) throws Exception {
        return BridgeMessage.fromJson(new JSONObject("{\"callbackId\":\"1\",\"actionName\":\"a\",\"params\":" + params + "}"));
    }

    @Test
    public void boxedParameterGetsItsValue() throws Exception {
        assertEquals(5, new JsonBeanHandler("count", Integer.class).read(request("{\"count\":5}")));
        assertEquals(true, new JsonBeanHandler("multi", Boolean.class).read(request("{\"multi\":true}")));
    }

    @Test
    public void beanTakesMissingNullAndOtherNumberTypes() throws Exception {
        // The bean's JSON gives price as the integer 5 for a Long field and title as an explicit
        // null, and it leaves out count.
        Bean bean = (Bean) new JsonBeanHandler("bean", Bean.class).read(request("{\"bean\":{\"price\":5,\"title\":null}}"));
        // count is absent from the JSON, so it keeps its field default of 7.
        assertEquals(7, bean.count);
        assertEquals(Long.valueOf(5), bean.price);
        assertNull(bean.title);
    }

    @Test
    public void floatValueIsWritten() throws Exception {
        BridgeMessage message = new BridgeMessage(true);
        new JsonBeanHandler("scale", Float.class).write(message, 1.5f);
        // The float is read back as a double; 1.5 is exact in binary, so a zero delta is enough.
        assertEquals(1.5, message.getParams().getDouble("scale"), 0);
    }
}
