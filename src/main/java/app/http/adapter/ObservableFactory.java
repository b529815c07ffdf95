package app.http.adapter;

import app.http.observable.CallObservable;
import app.http.observable.SyncCallObservable;

import h.x.a.b.c_2;

import j.a.m_2;

public class ObservableFactory {
    // Picks the asynchronous or the blocking call observable, depending on the adapter options
    public static <T> m_2<h.x.a.i.a_2<T>> createObservable(c_2<T> call, h.x.a.b.a_2 options) {
        boolean async = options == null ? new h.x.a.b.a_2().a : options.a;
        return async ? new CallObservable<>(call) : new SyncCallObservable<>(call);
    }
}
