/*
 * Checks that the service's response and its config print through toString as JSON that parses
 * back. The config's fields appear under their own JSON keys, and its timeout of 10 is kept when
 * not set.
 */
package liveness.action.model;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The liveness service's config answer as a string (the checker logs it): JSON that reads back. */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    @Test
    public void answerPrintsAsJson() throws Exception {
        ApiResponse response = new ApiResponse();
        response.code = "200";
        response.message = "成功";
        JSONObject json = new JSONObject(response.toString());
        assertEquals("200", json.getString("code"));
        assertEquals("成功", json.getString("message"));
        assertEquals(10, json.getJSONObject("result").getInt("configTimeOut"));
    }

    @Test
    public void configPrintsAsJson() throws Exception {
        // A new ApiResponse already carries a config object, so its fields can be set directly;
        // frontNumber prints as configFrontNumber and debug as isDebug.
        ApiResponse.AliveConfig config = new ApiResponse().result;
        config.frontNumber = 2;
        config.debug = true;
        JSONObject json = new JSONObject(config.toString());
        assertEquals(2, json.getInt("configFrontNumber"));
        assertEquals(10, json.getInt("configTimeOut"));
        assertEquals(true, json.getBoolean("isDebug"));
    }
}
