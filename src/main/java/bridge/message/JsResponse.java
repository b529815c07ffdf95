/*
 * Holds a response id, a data object and the values object nested inside data. fromJson pulls
 * values out of data, and toString puts them back into data before producing a single-quoted JSON
 * string.
 */
package bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

public class JsResponse {
    public static String KEY_RESPONSE_ID = "responseId";
    public static String KEY_VALUES = "values";
    public static String KEY_DATA = "data";

    public String responseId;
    public JSONObject data = new JSONObject();
    public JSONObject values;

    public void fromJson(JSONObject json) {
        if (json == null) return;
        // The one-argument optString does not yield null, so a missing key still leaves a non-null
        // id.
        responseId = json.optString(KEY_RESPONSE_ID);
        // Replaces the default empty object, which stays when the data key is absent or not an
        // object.
        if (json.optJSONObject(KEY_DATA) != null) data = json.optJSONObject(KEY_DATA);
        // For example, {"data":{"values":{"a":1}}} gives values {"a":1}, which is also still
        // present inside data.
        if (data != null) values = data.optJSONObject(KEY_VALUES);
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_RESPONSE_ID, responseId);
            // This writes into the live data object, overwriting any entry under that key, so
            // repeated calls give the same output.
            if (values!=null)  data.put(KEY_VALUES, values);
            jo.put(KEY_DATA, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "'" + jo.toString() + "'";
    }
}
