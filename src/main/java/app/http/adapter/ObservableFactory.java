package app.http.adapter;

import app.http.observable.CallObservable;
import app.http.observable.SyncCallObservable;

import com.lzy.okgo.adapter.Call;

import io.reactivex.Observable;

public class ObservableFactory {
    // Picks the asynchronous or the blocking call observable, depending on the adapter options
    public static <T> Observable<com.lzy.okgo.model.Response<T>> createObservable(Call<T> call, com.lzy.okgo.adapter.AdapterParam options) {
        boolean async = options == null ? new com.lzy.okgo.adapter.AdapterParam().isAsync : options.isAsync;
        return async ? new CallObservable<>(call) : new SyncCallObservable<>(call);
    }
}
