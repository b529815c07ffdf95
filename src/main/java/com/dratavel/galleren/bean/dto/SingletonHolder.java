/*
 * Builds one instance lazily from the creator on the first getInstance call and returns that same
 * instance afterwards, ignoring later arguments.
 */
package com.dratavel.galleren.bean.dto;

import kotlin.jvm.functions.Function1;

public class SingletonHolder<T, A> {
    public volatile T instance;
    public Function1<? super A, ? extends T> creator;

    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    public final T getInstance(A arg) {
        T t = instance;
        if (t != null)
            return t;
        synchronized (this) {
            Object obj = instance;
            // Rechecked under the lock so that two threads that both saw null run the creator only
            // once.
            if (obj == null) {
                obj = creator.invoke(arg);
                instance = (T) obj;
                // the creator is only needed once
                creator = null;
            }
            return (T) obj;
        }
    }

}
