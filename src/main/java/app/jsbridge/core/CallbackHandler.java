/*
 * Turns a callback-typed parameter into a dynamic proxy. When an incoming message carries a
 * callback id, read returns an implementation of the parameter's interface. Each method call on
 * that proxy is packed into a response message and dispatched through the bridge registered under
 * bridgeId. write copies a Callback value into an outgoing message.
 */
package app.jsbridge.core;

import com.ml.lib_jsbridge.exception.SipaJSBridgeException;

import bridge.message.BridgeMessage;
import bridge.message.BridgeParam;
import bridge.message.Callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CallbackHandler extends BridgeParam {


    /**
     * This is the key into JsBridgeBuilder's registry and is looked up only when the callback
     * fires, so the bridge must still be registered at that moment.
     */
    public int bridgeId;

    public CallbackHandler(Class type, String name, int bridgeId) {
        super(type, name);
        this.bridgeId = bridgeId;
    }

    @Override
    public Object read(final BridgeMessage message) {

        if (message == null || message.getCallbackId() == null) {
            return null;
        }

        final String callbackId = message.getCallbackId();

        // type must be an interface, since Proxy only implements interfaces.
        Object object = Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                BridgeMessage callbackMessage = new BridgeMessage(false);

                callbackMessage.setResponseId(callbackId);

                // The callback method's own parameters are mapped by the same annotation rules, so
                // each of them needs one of those annotations.
                ArgumentResolver resolver = ArgumentResolver.create(method, bridgeId);

                resolver.writeArgs(callbackMessage, args);

                JsBridge jsBridge = JsBridgeBuilder.getBridge(bridgeId);

                if (jsBridge != null) {
                    jsBridge.dispatch(callbackMessage);
                } else {
                    // Reached when no bridge is registered under this id, whether it was never
                    // created or has since been removed.
                    throw new SipaJSBridgeException(JsBridge.class.getName() + "必须得进行初始化");

                }

                return new Object();
            }
        });

        return object;


    }

    @Override
    public void write(BridgeMessage message, Object value) {
        if (message == null || value == null) {
            return;
        }
        if (value instanceof Callback) {
            message.setCallback((Callback) value);
        }

    }


}
