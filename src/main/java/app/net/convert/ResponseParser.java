/*
 * Converts an OkHttp response body into the requested type T for OkGo, taking the target type from
 * a Class, a Type or, if neither is given, the generic argument of a subclass. convertResponse
 * picks one of three parsers. Plain classes may come back as a raw String, JSONObject or
 * JSONArray, and other types go through GsonUtils reading a streaming JsonReader. Responses
 * wrapped in BaseBean are checked by code: listed codes become an IllegalStateException with a
 * localized message, and any other code returns the bean. A null type or missing body yields null.
 */
package app.net.convert;

import com.google.gson.stream.JsonReader;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.event.RetryLoginEvent;
import com.dratavel.galleren.net.model.SimpleResponse;

import app.net.GsonUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser<T> implements Converter<T> {

    /**
     * Set by the Type constructor, or filled in by convertResponse on the first call from the
     * subclass's generic argument and then reused by later calls.
     */
    public Type type;
    /**
     * Read only while type is null, and a non-null clazz then sends every call straight to
     * parseClass.
     */
    public Class<T> clazz;

    /**
     * With this constructor T is read from getGenericSuperclass, so it needs a subclass that fixes
     * T, such as new ResponseParser<User>(){}. A plain instance has Object as superclass, which is
     * not a ParameterizedType, so the cast in convertResponse fails.
     */
    public ResponseParser() {
        super();
    }

    public ResponseParser(Class<T> clazz) {
        super();
        this.clazz = clazz;
    }

    public ResponseParser(Type type) {
        super();
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        // Example: a Type for BaseBean<User> goes to parseParameterized, User.class goes to
        // parseClass, and other Type kinds such as a generic array type go to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * 解析 Class
     */
    public final T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray are built from the whole body text rather than bound
        // through Gson.
        if (rawType == String.class) {
            return (T) body.string();
        }
        if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        }
        if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        }
        // Any other class is bound by Gson from the character stream, and the response is closed
        // once parsing returns.
        T t = GsonUtils.fromJson(jsonReader, rawType);
        response.close();
        return t;
    }

    /**
     * 解析 Type
     */
    public final T parseType(Response response, Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // convertResponse sends types here that are neither a Class nor a ParameterizedType, and
        // Gson receives the Type as it is.
        T t = GsonUtils.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    /**
     * 解析 ParameterizedType
     */
    public final T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();                        // 获取最外层类型
        Type typeArgument = type.getActualTypeArguments()[0];  // 获取泛型类型

        // Only BaseBean wrappers get the code check below; for example List<User> is parsed whole
        // and returned directly.
        if (rawType != BaseBean.class) {
            T t = GsonUtils.fromJson(jsonReader, type);
            response.close();
            return t;
        }

        // BaseBean<Void> is read as a SimpleResponse and returned through toZxResponse, so it
        // skips the code switch.
        if (typeArgument == Void.class) {
            SimpleResponse state = GsonUtils.fromJson(jsonReader, SimpleResponse.class);
            response.close();
            return (T) state.toZxResponse();
        } else {
            BaseBean baseBean = GsonUtils.fromJson(jsonReader, type);
            response.close();
            // Each listed code throws an IllegalStateException whose message is a string resource,
            // and ApiSubscriber passes that message to _onError unchanged. Any unlisted code
            // returns the parsed bean as the result.
            switch (baseBean.getCode()) {
                case 10002:
                    // Codes 10002, 10007 and 11007 also post a RetryLoginEvent to EventBus before
                    // throwing.
                    EventBus.getDefault().post(new RetryLoginEvent(10002, getString(R.string.rx_token_error)));
                    throw new IllegalStateException(getString(R.string.rx_token_error));
                case 99001:
                    throw new IllegalStateException(getString(R.string.rx_error_99001));
                case 10006:
                    throw new IllegalStateException(getString(R.string.common_service_reset_error));
                case 10007:
                    EventBus.getDefault().post(new RetryLoginEvent(10007, getString(R.string.rx_token_error)));
                    throw new IllegalStateException(getString(R.string.rx_token_error));
                case 11001:
                    throw new IllegalStateException(getString(R.string.rx_error_11011));
                case 11002:
                    throw new IllegalStateException(getString(R.string.rx_error_11002));
                case 11018:
                    throw new IllegalStateException(getString(R.string.rx_error_11018));
                case 11019:
                    throw new IllegalStateException(getString(R.string.rx_error_11019));
                case 11005:
                    throw new IllegalStateException(getString(R.string.rx_error_11005));
                case 11006:
                    throw new IllegalStateException(getString(R.string.rx_error_11006));
                case 11007:
                    // Before the event is posted, the stored user_info_login_time is set to -1.
                    SPUtils.getInstance().put("user_info_login_time", -1L);
                    EventBus.getDefault().post(new RetryLoginEvent(11007, getString(R.string.rx_need_login_error)));
                    throw new IllegalStateException(getString(R.string.rx_need_login_error));
                default:
                    return (T) baseBean;
            }
        }
    }

    /**
     * Resolves a string resource through StringUtils; every error message above is built this way.
     */
    public final String getString(int resId) {
        return StringUtils.getString(resId);
    }
}
