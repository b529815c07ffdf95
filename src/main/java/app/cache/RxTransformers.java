package app.cache;

import com.dratavel.galleren.base.BaseActivity;

import j.a.d0.b_2;
import j.a.q_2;
import j.a.v.c.a_2;

public class RxTransformers {

    public static <T> q_2<T, T> applySchedulers(BaseActivity activity) {
        return upstream -> upstream.b(b_2.b())
                .c(b_2.b())
                .a(a_2.a())
                .a(activity.bindLifecycle());
    }

}
