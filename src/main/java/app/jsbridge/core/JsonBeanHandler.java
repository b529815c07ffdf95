package app.jsbridge.core;

import android.text.TextUtils;

import bridge.annotations.Named;
import bridge.message.BridgeMessage;
import bridge.message.BridgeParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one method parameter to and from the message params object. Subclasses change which JSON
 * object is used by overriding putValue and getJsonObject.
 */
public class JsonBeanHandler extends BridgeParam {


    public JsonBeanHandler(String name, Class type) {
        super(type, name);
    }


    public void putValue(BridgeMessage message, String key, Object object) {
        message.putParam(key, object);
    }


    public JSONObject getJsonObject(BridgeMessage message) {
        return message.getParams();
    }

    @Override
    public Object read(BridgeMessage message) {


        if (message == null || message.getParams() == null) {
            return null;
        }

        JSONObject jsonObject = getJsonObject(message);

        if (jsonObject == null) {
            return null;
        }

        if (!isPlainType(type)) {
            try {
                if (!TextUtils.isEmpty(name)) {
                    // The value under name must be a JSONObject, or the cast throws here.
                    jsonObject = (JSONObject) jsonObject.opt(name);
                }

                if (jsonObject == null) {
                    return null;
                }

                Object object = type.newInstance();

                Field fields[] = type.getDeclaredFields();

                for (Field field : fields) {

                    Named named = field.getAnnotation(Named.class);

                    if (named != null) {
                        /**
                         * 表示对私有部分也可以进行访问
                         */
                        field.setAccessible(true);

                        // The JSON value must already match the field type. A missing key sets
                        // null, which fails for primitive fields.
                        field.set(object, jsonObject.opt(named.value()));
                    }
                }

                return object;

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Reached when the type has no accessible no-arg constructor or a field cannot be set.
            return null;
        }

        return jsonObject.opt(name);

    }

    /**
     * Values put into the message as they are. Anything else is converted field by field with
     * toJson.
     */
    public final boolean isJsonValue(Object obj) {
        return obj instanceof String ||
                obj instanceof Integer ||
                obj instanceof Double ||
                obj instanceof Long ||
                obj instanceof Boolean ||
                obj instanceof JSONArray ||
                obj instanceof JSONObject;
    }

    @Override
    public void write(BridgeMessage message, Object value) {

        if (message == null || value == null) {
            return;
        }

        if (!isJsonValue(value)) {
            JSONObject jsonObject = toJson(value);

            if (jsonObject == null) {
                return;
            }
            if (!TextUtils.isEmpty(name)) {
                putValue(message, name, jsonObject);
            } else {
                Iterator<String> items = jsonObject.keys();

                while (items.hasNext()) {
                    String key = items.next();

                    putValue(message, key, jsonObject.opt(key));
                }
            }
        } else {

            putValue(message, name, value);
        }
    }

    /**
     * 将一个对象转换成JSONObject
     */
    public final JSONObject toJson(Object object) {
        // Only fields declared by the object's own class are read, not inherited ones. Returns
        // null when no non-null value was found, so empty beans are dropped.
        Field fields[] = object.getClass().getDeclaredFields();

        if (fields.length == 0) {
            return null;
        }
        JSONObject jsonObject = null;

        for (Field field : fields) {

            /**
             * 如果这个属性的修饰词是static或者final的就过滤掉
             */

            if (Modifier.isStatic(field.getModifiers()) ||
                    Modifier.isFinal(field.getModifiers()) || field.isEnumConstant()) {
                continue;
            }

            Named named = field.getAnnotation(Named.class);

            // @Named sets the key; otherwise the Java field name is used.
            String key = (named != null ? named.value() : field.getName());

            field.setAccessible(true);
            try {
                Object object1 = field.get(object);

                if (object1 != null) {

                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }
                    if (isJsonValue(object1)) {
                        jsonObject.put(key, object1);
                    } else {
                        /**
                         * 这里需要注意，Java对象中不能有object的引用
                         */
                        JSONObject object2 = toJson(object1);

                        // Nested beans that convert to null are left out rather than stored as
                        // empty objects.
                        if (object2 != null) {
                            jsonObject.put(key, object2);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (jsonObject != null && jsonObject.length() != 0) {
            return jsonObject;
        }

        return null;

    }

    /**
     * Boxed types such as Integer are not plain here, so read takes the bean path for them.
     */
    public final boolean isPlainType(Class cls) {

        return cls == String.class ||
                cls.isPrimitive() ||
                cls == JSONArray.class ||
                cls == JSONObject.class;
    }


}
