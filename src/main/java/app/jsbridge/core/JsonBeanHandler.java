/*
 * Converts a message's params JSON to and from one Java parameter value. For a plain type, read
 * returns the value under name, with numbers converted by asType. Otherwise read takes the object
 * under name, or the whole section when name is empty, and builds a bean by filling each Named
 * field from the key in its annotation. write does the reverse. Plain values go under name, while
 * other objects are flattened by toJson and either nested under name or merged key by key.
 * Subclasses redirect both directions to another section by overriding getJsonObject and putValue.
 */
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

public class JsonBeanHandler extends BridgeParam {


    /**
     * Arguments come name first, then type, the reverse order of the superclass constructor.
     */
    public JsonBeanHandler(String name, Class type) {
        super(type, name);
    }


    /**
     * This hook and getJsonObject are the only places that touch the message section, so
     * overriding both moves all reads and writes.
     */
    public void putValue(BridgeMessage message, String key, Object object) {
        message.putParam(key, object);
    }


    public JSONObject getJsonObject(BridgeMessage message) {
        return message.getParams();
    }

    @Override
    public Object read(BridgeMessage message) {


        // The check uses getParams directly, even in subclasses that read another section, so a
        // message without params returns null there too.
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
                    // The cast throws ClassCastException when the value under name is not a JSON
                    // object, and read does not catch it.
                    jsonObject = (JSONObject) jsonObject.opt(name);
                }

                if (jsonObject == null) {
                    return null;
                }

                // type needs an accessible no-argument constructor; otherwise the exception is
                // printed and read returns null.
                Object object = type.newInstance();

                Field fields[] = type.getDeclaredFields();

                for (Field field : fields) {

                    // Only Named fields are filled; other fields keep whatever the constructor
                    // set.
                    Named named = field.getAnnotation(Named.class);

                    if (named != null) {
                        /**
                         * 表示对私有部分也可以进行访问
                         */
                        field.setAccessible(true);

                        // A JSON number takes the field's number type. A missing key or JSON null
                        // sets null, and leaves a primitive field at its default.
                        Object value = jsonObject.isNull(named.value()) ? null : asType(jsonObject.opt(named.value()), field.getType());
                        // Example: a missing key for an int field gives null, the field is skipped
                        // and stays 0; for an Integer field it is set to null.
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(object, value);
                        }
                    }
                }

                return object;

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        // For a plain type, a JSON 3 requested as long becomes 3L, and a missing key gives null.
        return asType(jsonObject.opt(name), type);

    }

    /**
     * A JSON number as the number type cls asks for (narrowed as org.json's getInt and the like
     * do); any other value as it is.
     */
    public final Object asType(Object value, Class cls) {
        // Strings, booleans and JSON containers pass through unchanged.
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        // Example: 2.9 requested as int becomes 2, because intValue truncates.
        if (cls == int.class || cls == Integer.class) {
            return number.intValue();
        } else if (cls == long.class || cls == Long.class) {
            return number.longValue();
        } else if (cls == double.class || cls == Double.class) {
            return number.doubleValue();
        } else if (cls == float.class || cls == Float.class) {
            return number.floatValue();
        } else if (cls == short.class || cls == Short.class) {
            return number.shortValue();
        } else if (cls == byte.class || cls == Byte.class) {
            return number.byteValue();
        }
        // Any other target type, such as Object, gets the number unchanged.
        return value;
    }

    /**
     * Values that pass this check are written as they are; any other object is converted field by
     * field through toJson.
     */
    public final boolean isJsonValue(Object obj) {
        return obj instanceof String ||
                obj instanceof Integer ||
                obj instanceof Double ||
                obj instanceof Long ||
                obj instanceof Float ||
                obj instanceof Short ||
                obj instanceof Byte ||
                obj instanceof Character ||
                obj instanceof Boolean ||
                obj instanceof JSONArray ||
                obj instanceof JSONObject;
    }

    @Override
    public void write(BridgeMessage message, Object value) {

        if (message == null || value == null) {
            return;
        }

        // A bean is turned into a JSONObject first; when toJson returns null because no field is
        // usable, nothing is written.
        if (!isJsonValue(value)) {
            JSONObject jsonObject = toJson(value);

            if (jsonObject == null) {
                return;
            }
            if (!TextUtils.isEmpty(name)) {
                putValue(message, name, jsonObject);
            } else {
                // With an empty name the bean's top-level keys go straight into the section; for
                // example, {"a":1} puts a=1 rather than nesting it.
                Iterator<String> items = jsonObject.keys();

                while (items.hasNext()) {
                    String key = items.next();

                    putValue(message, key, jsonObject.opt(key));
                }
            }
        } else {

            // A plain value is stored under name as it is, even when name is empty.
            putValue(message, name, value);
        }
    }

    /**
     * 将一个对象转换成JSONObject
     */
    public final JSONObject toJson(Object object) {
        // Only fields declared on the object's own class are read; inherited fields are not
        // included.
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

            // The key comes from Named when present, otherwise from the Java field name.
            String key = (named != null ? named.value() : field.getName());

            field.setAccessible(true);
            try {
                Object fieldValue = field.get(object);

                // Null fields are left out, so the result never holds JSON nulls.
                if (fieldValue != null) {

                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }
                    if (isJsonValue(fieldValue)) {
                        jsonObject.put(key, fieldValue);
                    } else {
                        /**
                         * 这里需要注意，Java对象中不能有object的引用
                         */
                        JSONObject nested = toJson(fieldValue);

                        // A nested object whose fields are all skipped is left out entirely.
                        if (nested != null) {
                            jsonObject.put(key, nested);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // A failure on one field is printed and only that field is skipped.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // An object with only null, static or final fields yields null rather than an empty
        // JSONObject.
        if (jsonObject != null && jsonObject.length() != 0) {
            return jsonObject;
        }

        return null;

    }

    /**
     * Boxed numbers and Boolean are plain too, so read takes the value itself for them.
     */
    public final boolean isPlainType(Class cls) {

        return cls == String.class ||
                cls.isPrimitive() ||
                Number.class.isAssignableFrom(cls) ||
                cls == Boolean.class ||
                cls == JSONArray.class ||
                cls == JSONObject.class;
    }


}
