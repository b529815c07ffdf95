/*
 * Maps each parameter of a bridge-exposed method to a BridgeParam handler picked by its
 * annotation, then uses those handlers to convert between a BridgeMessage and an argument array.
 * create reads the method's parameter annotations once. resolveArgs then has each handler read its
 * argument from an incoming message, and writeArgs has each handler write a value into an outgoing
 * message. Handler positions match parameter positions, so any args array must follow the method's
 * parameter order.
 */
package app.jsbridge.core;

import bridge.annotations.Named;
import bridge.annotations.Optional;
import bridge.annotations.ParamName;
import bridge.message.BridgeMessage;
import bridge.message.BridgeParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class ArgumentResolver {


    /**
     * One slot per parameter, at the parameter's index; a slot stays null when none of the three
     * recognised annotations is on that parameter.
     */
    public BridgeParam[] handlers;

    public Object[] resolveArgs(BridgeMessage message) {
        if (message == null || handlers == null) {
            return null;
        }

        Object[] args = new Object[handlers.length];

        for (int index = 0; index < handlers.length; index++) {

            BridgeParam param = handlers[index];

            // A null handler leaves args[index] null for that position.
            if (param != null) {
                args[index] = param.read(message);
            }
        }

        return args;
    }

    public void writeArgs(BridgeMessage message, Object[] args) {
        if (message == null || args == null) {
            return;
        }


        // The loop runs over handlers, not args, so args needs at least handlers.length entries.
        for (int index = 0; index < handlers.length; index++) {

            BridgeParam param = handlers[index];

            if (param != null) {
                param.write(message, args[index]);
            }
        }


    }

    public static ArgumentResolver create(Method method, int bridgeId) {
        if (method == null) {
            return null;
        }

        Annotation annotations[][] = method.getParameterAnnotations();

        Class types[] = method.getParameterTypes();

        if (annotations == null) {
            return null;
        }

        ArgumentResolver resolver = new ArgumentResolver();

        resolver.handlers = new BridgeParam[annotations.length];

        for (int index = 0; index < annotations.length; index++) {


            // Every parameter must carry some annotation; an unannotated one aborts creation with
            // IllegalArgumentException.
            if (annotations[index].length == 0) {
                throw new IllegalArgumentException("方法的所有参数必须都得用"
                        + Named.class.getSimpleName() + ","
                        + Optional.class.getSimpleName() + ","
                        + ParamName.class.getSimpleName() + " 中的任意一个注解进行标注");
            }

            // When several recognised annotations sit on one parameter, the last one wins, because
            // each overwrites the same slot.
            for (int index2 = 0; index2 < annotations[index].length; index2++) {
                Annotation annotation = annotations[index][index2];

                if (annotation != null && annotation instanceof Named) {
                    Named named = (Named) annotation;
                    JsonBeanHandler handler = new JsonBeanHandler(named.value(), types[index]);
                    resolver.handlers[index] = handler;
                }
                else if (annotation instanceof Optional) {
                    // An Optional parameter becomes a callback proxy tied to bridgeId, with no
                    // name.
                    CallbackHandler handler = new CallbackHandler(types[index], null, bridgeId);

                    resolver.handlers[index] = handler;
                }
                else if (annotation instanceof ParamName) {
                    ParamName option = (ParamName) annotation;

                    JsonRootHandler handler = new JsonRootHandler(types[index], option.value());

                    resolver.handlers[index] = handler;
                }


            }

        }

        return resolver;

    }


}
