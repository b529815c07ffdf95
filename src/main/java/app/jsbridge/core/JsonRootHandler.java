/*
 * Applies the same JSON mapping as JsonBeanHandler but reads from and writes to the message's data
 * section instead of its params.
 */
package app.jsbridge.core;

import bridge.message.BridgeMessage;

import org.json.JSONObject;

public class JsonRootHandler extends JsonBeanHandler {


    public JsonRootHandler(Class type, String name) {
        super(name, type);
    }


    @Override
    public void putValue(BridgeMessage message, String key, Object object) {
        message.putData(key, object);
    }

    @Override
    public JSONObject getJsonObject(BridgeMessage message) {
        return message.getData();
    }
}
