/*
 * Builds RxJava transformers that run upstream work and its disposal on the io scheduler, tie the
 * stream to a fragment, activity or view lifecycle, and deliver results on the Android main
 * thread. Each method applies the same four steps in the same order. They differ only in where the
 * lifecycle binding comes from and, for the Flowable variant, in the stream type.
 */
package app.net.rx;

import android.view.View;

import com.dratavel.galleren.base.MyRxAppCompatActivity;
import com.dratavel.galleren.base.MyRxFragment;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> bindFragment(MyRxFragment baseFragment) {
        // subscribeOn puts the subscription, and so the upstream request, on io. observeOn comes
        // last, so downstream callbacks such as ApiSubscriber's _onNext and _onError run on the
        // main thread.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(baseFragment.bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> bindActivity(MyRxAppCompatActivity baseActivity) {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(baseActivity.bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * RxLifecycleAndroid.bindView ends the stream when the view is detached from its window.
     */
    public static <T> ObservableTransformer<T, T> bindView(View view) {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxLifecycleAndroid.bindView(view))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same chain as bindFragment, returned as FlowableTransformer instead of ObservableTransformer.
     */
    public static <T> FlowableTransformer<T, T> bindFragmentFlowable(MyRxFragment baseFragment) {
        // Flowable streams keep their backpressure handling through this chain, while the
        // scheduler and lifecycle steps match bindFragment.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(baseFragment.bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
