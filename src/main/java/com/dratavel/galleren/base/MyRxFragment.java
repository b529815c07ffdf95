/*
 * Reports each fragment lifecycle event into a BehaviorSubject so Rx chains can end with the
 * fragment or its view. Events that start a phase are emitted after super runs, and events that
 * end one are emitted before it, keeping the fragment usable while subscribers tear down. The
 * subject replays its latest event, so a late subscriber still binds against the current state.
 * The LifecycleProvider methods all read from this one subject.
 */
package com.dratavel.galleren.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * des: 分发Fragment生命周期事件
 */

public abstract class MyRxFragment extends SwipeBackFragment implements LifecycleProvider<FragmentEvent> {

  public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    lifecycleSubject.onNext(FragmentEvent.ATTACH);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(FragmentEvent.CREATE);
  }

  @Override
  public void onDestroy() {
    lifecycleSubject.onNext(FragmentEvent.DESTROY);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    lifecycleSubject.onNext(FragmentEvent.DETACH);
    super.onDetach();
  }

  @Override
  public void onPause() {
    lifecycleSubject.onNext(FragmentEvent.PAUSE);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    lifecycleSubject.onNext(FragmentEvent.RESUME);
  }

  @Override
  public void onStart() {
    super.onStart();
    lifecycleSubject.onNext(FragmentEvent.START);
  }

  @Override
  public void onStop() {
    lifecycleSubject.onNext(FragmentEvent.STOP);
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // BaseFragment calls super first, so CREATE_VIEW is emitted before its initViews and initData
    // run.
    lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
  }

  /**
   * Binds to lifecycleSubject with RxLifecycleAndroid.bindFragment, not the bindActivity used by the activity.
   */
  public final <T> LifecycleTransformer<T> bindLifecycle() {
    // For example, a chain bound after CREATE_VIEW ends at DESTROY_VIEW, and one bound after
    // RESUME ends at PAUSE.
    return RxLifecycleAndroid.bindFragment(lifecycleSubject);
  }

  @Override
  public final Observable<FragmentEvent> lifecycle() {
    // Read-only view of the subject, so outside code cannot emit fake events.
    return lifecycleSubject.hide();
  }

  @Override
  public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  public final <T> LifecycleTransformer<T> bindToLifecycle() {
    return bindLifecycle();
  }

}
