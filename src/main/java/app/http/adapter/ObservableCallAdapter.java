package app.http.adapter;

import app.http.observable.SuccessObservable;

import h.x.a.b.c_2;
import h.x.a.b.d_2;

import j.a.m_2;

public class ObservableCallAdapter<T> implements d_2<T, m_2<T>> {
    @Override
    public m_2<T> a(c_2<T> call, h.x.a.b.a_2 options) {
        m_2<h.x.a.i.a_2<T>> observable = ObservableFactory.createObservable(call, options);
        return new SuccessObservable<>(observable);
    }
}
