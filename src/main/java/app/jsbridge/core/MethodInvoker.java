/*
 * Binds a target object and one of its methods to an ArgumentResolver so that a bridge message can
 * be dispatched as a reflective call. create builds the resolver from the method's parameter
 * annotations. invoke then resolves arguments from the message and calls the method, discarding
 * its return value.
 */
package app.jsbridge.core;

import bridge.message.BridgeMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {

    public ArgumentResolver resolver;

    public Method method;

    public Object target;


    /**
     * Returns null if target or method is null. bridgeId is handed to every callback parameter
     * handler.
     */
    public static MethodInvoker create(Object target, Method method, int bridgeId) {

        if (target == null || method == null) {
            return null;
        }
        // Throws IllegalArgumentException when a parameter lacks an annotation, so the problem
        // surfaces when the invoker is created rather than on the first call.
        ArgumentResolver resolver = ArgumentResolver.create(method, bridgeId);

        return new MethodInvoker(target, method, resolver);
    }

    public MethodInvoker(Object target, Method method, ArgumentResolver resolver) {
        this.target = target;
        this.method = method;
        this.resolver = resolver;
    }


    // 开始执行method方法调用
    public void invoke(BridgeMessage message) {
        if (message == null) {
            return;
        }

        Object args[] = resolver.resolveArgs(message);


        try {
            // An exception thrown inside the method arrives wrapped in InvocationTargetException
            // and is only printed, so the sender of the message gets no reply about it.
            method.invoke(target, args);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
