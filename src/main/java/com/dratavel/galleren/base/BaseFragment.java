/*
 * Gives fragments one pattern for views, presenter and dialogs. onCreateView inflates the layout
 * only while rootView is null, binding views and creating the presenter at that time.
 * onViewCreated runs initViews, and with reuseView only once, then hides the host toolbar and runs
 * initData. onResume attaches the presenter each time and onDestroy detaches it, releasing
 * bindings and subscriptions. Dialog and loading helpers go through DialogManager, and fragment
 * navigation goes through start and pop.
 */
package com.dratavel.galleren.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.dratavel.codepersonal.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.StringUtils;

import app.base.BasePresenter;
import app.base.BaseView;
import app.cache.DialogManager;
import app.cache.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BaseFragment<V extends BaseView, T extends BasePresenter<V>> extends MyRxFragment {

    public Context context;
    public Context mContext;
    /**
     * Set in onAttach; the host activity must extend BaseActivity.
     */
    public BaseActivity activity;
    public T presenter;
    public Unbinder unbinder;
    public View rootView;
    /**
     * Read once in onCreate from shouldReuseView.
     */
    public boolean reuseView;
    /**
     * Becomes true after initViews first runs; with reuseView it stops further calls.
     */
    public boolean viewsInitialized;

    public CompositeDisposable disposables;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity causes a ClassCastException here.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already set activity, so this cannot see a null host.
        context = activity.getBaseContext();
        mContext = context;
        reuseView = shouldReuseView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 用于判定是否发生了重新创建视图
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            presenter = createPresenter();
        }
        // With reuseView false, the view is wrapped in the swipe-back container; with true, the
        // cached view is returned as is.
        return reuseView ? rootView : attachToSwipeBack(rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With reuseView set, initViews runs only for the view's first creation. initData runs on
        // every view creation.
        if (!reuseView || !viewsInitialized) {
            initViews();
            viewsInitialized = true;
        }
        // Each fragment view hides the host activity's toolbar.
        getBaseActivity().setToolbarVisible(false);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound in onDestroy rather than onDestroyView, matching rootView living until
        // then.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // Releases the ImmersionBar state kept for this fragment.
        ImmersionBar.destroy(this);
        clearDisposables();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Status bar settings belong to the window, so they are reapplied whenever this fragment
        // becomes visible again.
        if (usesImmersionBar()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is closed whenever the fragment is shown or hidden.
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Attached on every resume but detached only in onDestroy, so attachView may run
            // several times for one presenter.
            presenter.attachView((V) this);
        }
    }

    /**
     * Subclasses return true to keep views and skip repeated initViews calls.
     */
    public boolean shouldReuseView() {
        return false;
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void addDisposable(Disposable subscription) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    public abstract int getLayoutId();

    public abstract T createPresenter();

    public abstract void initViews();

    public abstract void initData();

    public void showError(String errorMsg) {
        ToastUtils.INSTANCE.showInfo(errorMsg);
    }

    public void showToast(String msg) {
        DialogManager.getInstance().showLoading(getBaseActivity(), msg);
    }

    public void showNetError(SweetAlertDialog.OnSweetClickListener onClickListener, boolean isCancel) {
        DialogManager.getInstance().showDialog(getContext(), StringUtils.getString(R.string.common_net_error), SweetAlertDialog.ERROR_TYPE, isCancel, onClickListener);
    }

    public void showDialog(String message, SweetAlertDialog.OnSweetClickListener onClickListener, boolean isCancel) {
        DialogManager.getInstance().showDialog(getContext(), message, SweetAlertDialog.ERROR_TYPE, isCancel, onClickListener);
    }

    public void showConfirmDialog(String message, SweetAlertDialog.OnSweetClickListener onClickListener, boolean isCancel) {
        DialogManager.getInstance().showDialog(getContext(), message, SweetAlertDialog.ERROR_TYPE, isCancel, onClickListener);
    }

    public void showDialog(String message, int type, SweetAlertDialog.OnSweetClickListener positiveListener, SweetAlertDialog.OnSweetClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        // Always cancelable; the three listeners are passed straight to DialogManager.
        DialogManager.getInstance().showDialogWithListener(getBaseActivity(), message, type, true, positiveListener, negativeListener, dismissListener);
    }

    public void showLoading() {
        // Dismisses the current dialog, the same as hideLoading.
        DialogManager.getInstance().dismissSafely();
    }

    public void showLoading(String msg) {
        DialogManager.getInstance().showLoading(getBaseActivity(), msg);
    }

    public void hideLoading() {
        DialogManager.getInstance().dismissSafely();
    }

    public void goBack() {
        pop();
    }

    public void openFragment(ISupportFragment fragment) {
        start(fragment);
    }

    public void startFragment(ISupportFragment fragment) {
        start(fragment);
    }

    public BaseActivity getBaseActivity() {
        if (activity == null) {
            // Fallback for calls made before onAttach has set the field.
            activity = (BaseActivity) getContext();
        }
        return activity;
    }

    //是否使用ImmersionBar默认为true
    public boolean usesImmersionBar() {
        return true;
    }

    /**
     * 初始化透明状态栏
     */
    public final void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

}
