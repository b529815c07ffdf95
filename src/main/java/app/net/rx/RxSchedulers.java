package app.net.rx;

import android.view.View;

import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.base.MyRxFragment;

import j.a.d0.b_2;
import j.a.j_2;
import j.a.q_2;
import j.a.v.c.a_2;

/**
 * Each transformer chains the same four calls. Only the lifecycle binding differs, taken from the
 * fragment, activity or view.
 */
public class RxSchedulers {

    public static <T> q_2<T, T> bindFragment(MyRxFragment baseFragment) {
        return upstream -> upstream
                .b(b_2.b())
                .c(b_2.b())
                .a(baseFragment.bindLifecycle())
                .a(a_2.a());
    }

    public static <T> q_2<T, T> bindActivity(MyRxAppCompatActivity baseActivity) {
        return upstream -> upstream
                .b(b_2.b())
                .c(b_2.b())
                .a(baseActivity.bindLifecycle())
                .a(a_2.a());
    }

    public static <T> q_2<T, T> bindView(View view) {
        return upstream -> upstream
                .b(b_2.b())
                .c(b_2.b())
                .a(h.c0.a.e.a_2.a(view))
                .a(a_2.a());
    }

    /**
     * Same chain as bindFragment, returned as j_2 instead of q_2.
     */
    public static <T> j_2<T, T> bindFragmentFlowable(MyRxFragment baseFragment) {
        return upstream -> upstream
                .b(b_2.b())
                .c(b_2.b())
                .a(baseFragment.bindLifecycle())
                .a(a_2.a());
    }
}
