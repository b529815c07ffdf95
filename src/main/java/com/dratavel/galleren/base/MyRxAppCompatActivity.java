package com.dratavel.galleren.base;

import android.os.Bundle;

import com.trello.rxlifecycle3.android.ActivityEvent;

import h.c0.a.c_2;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

/**
 * des: 分发Activity生命周期事件
 */

public abstract class MyRxAppCompatActivity extends SwipeBackActivity implements h.c0.a.b_2<ActivityEvent> {
    /**
     * Events after super for create, start and resume, and before super for pause, stop and
     * destroy. Subscribers therefore see teardown while the activity is still valid.
     */
    public final j.a.e0.a_2<ActivityEvent> lifecycleSubject = j.a.e0.a_2.g();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * Lets Rx chains be bound to the events in lifecycleSubject.
     */
    public final <T> c_2<T> bindLifecycle() {
        return h.c0.a.e.a_2.a(lifecycleSubject);
    }

}
