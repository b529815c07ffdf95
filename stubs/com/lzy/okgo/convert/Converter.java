// Stand-in for OkGo 3.0.4's com.lzy.okgo.convert.Converter (library not served): turns a raw
// OkHttp response into the body type.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
