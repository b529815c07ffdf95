// Stand-in for OkGo 3.0.4's com.lzy.okgo.adapter.CallAdapter (library not served): turns a Call
// into another form (the app's ObservableCallAdapter makes an RxJava Observable of it).
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call, AdapterParam param);
}
