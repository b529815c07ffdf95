/*
 * Holds a request's callback id, action name and params, and converts between a JSONObject and a
 * single-quoted JSON string. fromJson reads the three keys and toString writes them back; the
 * callback field is never serialized.
 */
package bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

public class JsRequest {
    public static String KEY_ACTION_NAME = "actionName";
    public static String KEY_CALLBACK_ID = "callbackId";
    public static String KEY_PARAMS = "params";

    public Callback callback;
    public String callbackId, actionName;
    public JSONObject params;

    public void fromJson(JSONObject json) {
        if (json == null) return;
        // The null fallback keeps callbackId null when the key is missing, whereas actionName uses
        // the one-argument form, which does not return null.
        callbackId = json.optString(KEY_CALLBACK_ID, null);
        actionName = json.optString(KEY_ACTION_NAME);
        params     = json.optJSONObject(KEY_PARAMS);
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            // org.json removes a key when put is given null, so a null callbackId or actionName is
            // left out of the output.
            jo.put(KEY_CALLBACK_ID, callbackId);
            jo.put(KEY_ACTION_NAME, actionName);
            if (params!=null) jo.put(KEY_PARAMS, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, the result is '{"actionName":"x"}', with the quotes as part of the string.
        return "'" + jo.toString() + "'";
    }
}
