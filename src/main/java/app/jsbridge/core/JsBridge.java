package app.jsbridge.core;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import bridge.annotations.Action;
import bridge.annotations.Exposed;
import bridge.annotations.ActionHandler;
import bridge.message.BridgeMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge per WebView. The page calls native code with prompt('{callbackId, actionName,
 * params}'); the handler registered under actionName runs, and its answers go back to the page as
 * {responseId, data} through injectName._handleMessageFromNative(...). Native code calls the page
 * through interfaces whose methods carry @Action (see create(Class)).
 */
public class JsBridge {

    public static final String DEFAULT_INJECT_NAME = "JsBridge";

    public JsBridgeBuilder builder;
    public int bridgeId;
    public WebView webView;
    /**
     * Name of the page's JS object that receives native messages.
     */
    public String injectName;
    /**
     * Optional prefix a bridge prompt starts with; without one every JSON prompt is offered to the
     * bridge.
     */
    public String injectTag;
    public JsInjectingChromeClient chromeClient;

    /**
     * Handlers by action name: methods marked @ActionHandler(name), or @Exposed under their own name,
     * on the injected objects.
     */
    public Map<String, MethodInvoker> handlers = new HashMap<>();

    public JsBridge(JsBridgeBuilder builder, int bridgeId) {
        this.builder = builder;
        this.bridgeId = bridgeId;
        this.webView = builder.webView;
        this.injectName = TextUtils.isEmpty(builder.injectName) ? DEFAULT_INJECT_NAME : builder.injectName;
        this.injectTag = builder.injectTag;
        if (builder.injectedObjects != null) {
            for (Object object : builder.injectedObjects) {
                addHandlers(object);
            }
        }
        chromeClient = new JsInjectingChromeClient(builder.chromeClient, this);
        webView.setWebChromeClient(chromeClient);
    }

    public final void addHandlers(Object target) {
        for (Method method : target.getClass().getMethods()) {
            String action = null;
            ActionHandler handler = method.getAnnotation(ActionHandler.class);
            if (handler != null) {
                action = handler.value();
            } else if (method.getAnnotation(Exposed.class) != null) {
                action = method.getName();
            }
            if (action != null) {
                handlers.put(action, MethodInvoker.create(target, method, bridgeId));
            }
        }
    }

    /**
     * Returns true when the prompt was a bridge message (it is then consumed), false for any other
     * prompt, which the page's own prompt handling keeps.
     */
    public boolean handlePrompt(String message) {
        if (message == null) {
            return false;
        }
        String text = message;
        if (!TextUtils.isEmpty(injectTag)) {
            if (!text.startsWith(injectTag)) {
                return false;
            }
            text = text.substring(injectTag.length());
        }
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            return false;
        }
        BridgeMessage bridgeMessage = BridgeMessage.fromJson(json);
        if (!bridgeMessage.isRequest()) {
            // The page's answer to a native call: native calls here expect none.
            debug("response from page: " + bridgeMessage);
            return true;
        }
        String actionName = bridgeMessage.getActionName();
        if (TextUtils.isEmpty(actionName)) {
            return false;
        }
        debug("request from page: " + bridgeMessage);
        MethodInvoker invoker = handlers.get(actionName);
        if (invoker == null) {
            answerError(bridgeMessage, "no handler for action " + actionName);
            return true;
        }
        try {
            invoker.invoke(bridgeMessage);
        } catch (IllegalArgumentException e) {
            // A param of the wrong JSON type for the handler's parameter.
            answerError(bridgeMessage, "bad params for action " + actionName + ": " + e.getMessage());
        }
        return true;
    }

    public final void answerError(BridgeMessage request, String error) {
        Log.w("JsBridge", error);
        if (TextUtils.isEmpty(request.getCallbackId())) {
            return;
        }
        BridgeMessage response = new BridgeMessage(false);
        response.setResponseId(request.getCallbackId());
        response.putData("code", -1);
        response.putData("msg", error);
        dispatch(response);
    }

    /**
     * Hands a message to the page's injectName._handleMessageFromNative, on the main thread.
     */
    public void dispatch(BridgeMessage message) {
        final String script = "javascript:" + injectName + "._handleMessageFromNative(" + message.toString() + ");";
        debug("to page: " + script);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            webView.post(() -> webView.loadUrl(script));
        }
    }

    /**
     * A proxy of a native-to-page interface: each @Action method sends a request with that action
     * name and the method's arguments written by their annotations.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Action action = method.getAnnotation(Action.class);
                BridgeMessage message = new BridgeMessage(true);
                message.setActionName(action != null ? action.value() : method.getName());
                ArgumentResolver.create(method, bridgeId).writeArgs(message, args);
                dispatch(message);
                return null;
            }
        });
    }

    public void destroy() {
        JsBridgeBuilder.removeBridge(bridgeId);
    }

    public final void debug(String text) {
        if (builder.debug) {
            Log.d("JsBridge", text);
        }
    }
}
