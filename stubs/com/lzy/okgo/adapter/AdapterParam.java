// Stand-in for OkGo 3.0.4's com.lzy.okgo.adapter.AdapterParam (library not served): options handed
// to a CallAdapter; isAsync picks enqueue over a blocking execute.
package com.lzy.okgo.adapter;

public class AdapterParam {
    public boolean isAsync = true;
}
