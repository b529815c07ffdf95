/*
 * Checks how a message parsed from a bare response serializes once values are added. putData
 * entries go under data, putParam entries go under data.values, and toString wraps the JSON in
 * single quotes.
 */
package bridge.message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsResponseTest {
    @Test
    public void responseWithoutDataTakesDataAndValues() throws Exception {
        BridgeMessage message = BridgeMessage.fromJson(new JSONObject("{\"responseId\":\"1\"}"));
        message.putData("code", 0);
        message.putParam("name", "a");
        // The expected string also fixes the key order: responseId first, then data with code
        // before values.
        assertEquals("'{\"responseId\":\"1\",\"data\":{\"code\":0,\"values\":{\"name\":\"a\"}}}'", message.toString());
    }
}
