// Stand-in for OkGo 3.0.4's com.lzy.okgo.cookie.store.CookieStore (library not served): where
// CookieJarImpl keeps the cookies it receives.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);
}
