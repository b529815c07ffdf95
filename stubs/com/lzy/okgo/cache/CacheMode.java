// Stand-in for OkGo 3.0.4's com.lzy.okgo.cache.CacheMode (library not served). NO_CACHE is the
// default; REQUEST_FAILED_READ_CACHE answers from the last stored body when the request fails.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
