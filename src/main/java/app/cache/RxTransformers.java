/*
 * A transformer that subscribes and unsubscribes on the io scheduler, delivers results on the
 * Android main thread, and then applies the activity's bindLifecycle transformer, so a single
 * compose call sets all three.
 */
package app.cache;

import com.dratavel.galleren.base.BaseActivity;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {

    public static <T> ObservableTransformer<T, T> applySchedulers(BaseActivity activity) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindLifecycle());
    }

}
