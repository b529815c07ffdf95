/*
 * Adapts a call into an Observable of response bodies. The factory picks an asynchronous or a
 * blocking response stream, and SuccessObservable unwraps successful bodies from it.
 */
package app.http.adapter;

import app.http.observable.SuccessObservable;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;

import io.reactivex.Observable;

public class ObservableCallAdapter<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable adapt(Call<T> call, com.lzy.okgo.adapter.AdapterParam options) {
        Observable<com.lzy.okgo.model.Response<T>> observable = ObservableFactory.createObservable(call, options);
        return new SuccessObservable<>(observable);
    }
}
