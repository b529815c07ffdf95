/*
 * Wraps one bridge message that is either a request or a response, chosen by the request flag; the
 * flag decides whether a JsRequest or a JsResponse holder carries the fields. fromJson chooses the
 * kind by whether the responseId key is present, then lets the holder parse the JSON. putParam
 * writes into request params or response values according to the flag, while putData always writes
 * into response data. Getters return null when their holder is absent, and toString hands off to
 * the holder that matches the flag.
 */
package bridge.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    /**
     * Public and mutable; getParams, putParam and toString read it on every call, so changing it
     * after construction switches which holder they use.
     */
    public boolean request;
    public JsRequest requestData;
    public JsResponse responseData;

    public BridgeMessage(boolean request) {
        this(request, null);
    }

    /**
     * Only the holder that matches the flag is created; the other stays null until a setter for
     * that kind calls ensureRequest or ensureResponse.
     */
    public BridgeMessage(boolean request, JSONObject jsonObject) {
        this.request = request;
        if (request) {
            requestData = new JsRequest();
            if (jsonObject != null)
                requestData.fromJson(jsonObject);
        } else {
            responseData = new JsResponse();
            if (jsonObject != null)
                responseData.fromJson(jsonObject);
        }
    }

    public boolean isRequest() {
        return request;
    }

    /**
     * This and the other request setters call ensureRequest, so they work on a response message
     * too, but the created request holder is ignored by toString while the flag is false.
     */
    public void setActionName(String actionName) {
        ensureRequest();
        requestData.actionName = actionName;
    }

    public void setResponseId(String responseId) {
        ensureResponse();
        responseData.responseId = responseId;
    }

    public void setCallback(Callback callback){
        ensureRequest();
        requestData.callback = callback;
    }

    public void setCallbackId(String callbackId){
        ensureRequest();
        requestData.callbackId = callbackId;
    }

    /**
     * 存入请求参数或响应
     */
    public void putParam(String name, Object value){
        // An empty name or a null value is dropped without any error, so nothing is written.
        if (TextUtils.isEmpty(name) || value == null) return;

        JSONObject param = null;
        if(request) {
            ensureRequest();
            // The params or values object is created lazily on the first put, so a message with no
            // params keeps null there.
            if (requestData.params == null) requestData.params = new JSONObject();
            param = requestData.params;
        }
        else {
            ensureResponse();
            if (responseData.values == null) responseData.values = new JSONObject();
            param = responseData.values;
        }
        try {
            param.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putData(String name, Object value){
        if (TextUtils.isEmpty(name) || value == null) return;
        ensureResponse();
        try {
            // Needs no null check because JsResponse starts with an empty data object and fromJson
            // only replaces it with a non-null one.
            responseData.data.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void ensureRequest(){
        if(requestData==null) requestData = new JsRequest();
    }

    public final void ensureResponse(){
        if(responseData==null) responseData = new JsResponse();
    }

    public String getCallbackId() {
        return requestData == null ? null : requestData.callbackId;
    }

    public Callback getCallback() {
        return requestData == null ? null : requestData.callback;
    }

    public String getActionName() {
        return requestData == null ? null : requestData.actionName;
    }

    public String getResponseId() {
        return responseData == null ? null : responseData.responseId;
    }

    public JSONObject getData() {
        return responseData == null ? null : responseData.data;
    }

    /**
     * Returns request params or response values according to the flag, so the same call reads
     * whichever side putParam wrote.
     */
    public JSONObject getParams() {
        if(request){
            return requestData == null ? null : requestData.params;
        }
        else{
            return responseData == null ? null : responseData.values;
        }
    }

    /**
     * For example, {"responseId":"7","data":{}} becomes a response message, while
     * {"actionName":"x"} becomes a request.
     */
    public static BridgeMessage fromJson(JSONObject json){
        if(json == null) return null;
        return json.has(JsResponse.KEY_RESPONSE_ID) ?
                new BridgeMessage(false, json) : new BridgeMessage(true, json);
    }

    @Override
    public String toString() {
        if (request) {
            return requestData == null ? super.toString() : requestData.toString();
        } else {
            return responseData == null ? super.toString() : responseData.toString();
        }
    }
}
