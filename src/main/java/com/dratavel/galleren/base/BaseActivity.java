/*
 * Sets up every screen of the app from one base. onCreate builds the content view, either nested
 * inside a shared toolbar layout or set directly, then wires the toolbar views, binds ButterKnife
 * views, creates and attaches the presenter, and last calls initData. onStart registers with
 * EventBus and prepares NFC foreground dispatch, which onResume turns on and onPause turns off.
 * The pending intent's target depends on the concrete subclass. A RetryLoginEvent either shows a
 * toast or, after a delay, sends the user to the login screen. The lifecycle subject inherited
 * from MyRxAppCompatActivity ends the restart timer if the activity is destroyed first.
 */
package com.dratavel.galleren.base;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.event.RetryLoginEvent;
import com.dratavel.galleren.ui.activity.AuthCodeLoginActivity;
import com.dratavel.galleren.ui.activity.NfcActivity;
import com.dratavel.galleren.ui.activity.NfcJudgeActivity;
import com.dratavel.galleren.ui.activity.NfcUploadActivity;
import com.dratavel.galleren.ui.activity.QRCodeActivity;
import com.dratavel.galleren.ui.activity.QrResultActivity;
import com.dratavel.galleren.ui.activity.SplashActivity;
import com.dratavel.galleren.ui.activity.WebActivity;
import com.dratavel.galleren.ui.activity.WriteSuccessActivity;

import app.cache.DialogManager;
import app.cache.ToastUtils;
import app.constant.TimeConstants;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.base.ActivityStackApplication;
import app.base.BasePresenter;
import app.base.BaseView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * V is the view interface a subclass must implement: onCreate passes this to attachView through an
 * unchecked cast. P is the presenter type returned by createPresenter.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends MyRxAppCompatActivity {

    /**
     * Holds the ButterKnife binding made in onCreate; onDestroy releases it.
     */
    public Unbinder unbinder;

    /**
     * Comes from createPresenter and may be null, so every use is guarded by a null check.
     */
    public P presenter;
    /********************** nfc相关 **********************/
    public NfcAdapter nfcAdapter;
    /**
     * Rebuilt in each onStart and used by onResume; its target activity depends on the subclass.
     */
    public PendingIntent pendingIntent;
    /**
     * Rebuilt with techLists in each onStart and handed to enableForegroundDispatch in onResume.
     */
    public IntentFilter[] intentFilters;
    public String techLists[][];
    /**
     * Found by initToolbar. These toolbar fields stay null when the layout lacks the matching ids,
     * for example when hasBaseLayout returns false.
     */
    public Toolbar toolbar;
    public TextView titleView;
    public TextView rightText;
    public RelativeLayout backButtonLayout;
    public RelativeLayout rightButtonLayout;
    /**
     * Created lazily by addDisposable and cleared in onDestroy, so subscriptions added through it
     * end with the activity.
     */
    public CompositeDisposable disposables;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated the activity. The user is told, then the
        // app restarts from SplashActivity after RESTART_DELAY.
        if (savedInstanceState != null) {
            //被系统重建时重启app
            ToastUtils.INSTANCE.showLongInfoRes(R.string.check_setting_change);
            // CREATE is already the subject's latest event here, so bindLifecycle ends the timer
            // at DESTROY. If the activity dies before the delay, no restart happens.
            Flowable.timer(TimeConstants.RESTART_DELAY, TimeUnit.MILLISECONDS)
                    .compose(this.bindLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        Intent intent = new Intent(this, SplashActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                        // the splash screen starts on an empty stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
        }
        // Lets vector drawables referenced from resources load through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // With the base layout, the subclass layout goes inside activity_root, or inside the extra
        // layer when getExtraLayoutId is nonzero. For example, id 0 gives root > subclass layout,
        // and a nonzero id gives root > extra > subclass layout.
        if (hasBaseLayout()) {
            setContentView(R.layout.activity_base);
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            ViewGroup root = (ViewGroup) findViewById(R.id.activity_root);
            View currentRoot = root;
            if (getExtraLayoutId() != 0) {
                View view = LayoutInflater.from(this).inflate(getExtraLayoutId(), null);
                root.addView(view);
                currentRoot = view;
            }
            // The cast means an extra layout's root must be a ViewGroup.
            LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) currentRoot, true);
        } else {
            setContentView(getLayoutId());
        }

        // Must come after setContentView, because initToolbar looks up views in the layout just
        // set.
        initToolbar();
        initImmersionBar();

        unbinder = ButterKnife.bind(this);

        // The presenter is created after views are bound, so it can use them as soon as it is
        // attached.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }

        // Runs last, so subclasses can rely on the toolbar, bound views and presenter all being
        // ready.
        initData();
    }

    @Override
    public void onDestroy() {
        // Teardown happens before super.onDestroy, which emits DESTROY. Order: unregister from
        // EventBus.getDefault(), dismiss any dialog, unbind views, detach the presenter, then clear disposables.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        showLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        clearDisposables();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off while the activity is paused. The adapter is null
        // on devices without NFC.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart has already built pendingIntent, intentFilters and techLists by the time this
        // runs.
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats each time the activity becomes visible, and EventBus rejects a second
        // registration, hence the check. Unregistering happens only in onDestroy, so events still
        // arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (nfcAdapter == null) {
            // getDefaultAdapter returns null without NFC hardware, so on such devices the lookup
            // is repeated on every onStart.
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }
        //启动nfc的扫描功能
        intentFilters = new IntentFilter[]{
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
        };
        // Each inner array is its own tech list, and a tag matches when it supports all techs of
        // any one list. Here that means any one of the four techs is enough.
        techLists = new String[][]{
                new String[]{Ndef.class.getName()},
                new String[]{MifareClassic.class.getName()},
                new String[]{NfcA.class.getName()},
                new String[]{NfcV.class.getName()},
        };
        // The listed activities receive tags themselves, because SINGLE_TOP on their own class
        // delivers the intent to onNewIntent. Every other screen forwards tags to
        // NfcJudgeActivity.
        if (this instanceof NfcActivity ||
                this instanceof WebActivity ||
                this instanceof WriteSuccessActivity ||
                this instanceof QrResultActivity ||
                this instanceof SplashActivity ||
                this instanceof NfcUploadActivity) {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, NfcJudgeActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }

    public abstract int getLayoutId();

    /**
     * Zero means no extra layer between activity_root and the subclass layout.
     */
    public int getExtraLayoutId() {
        return 0;
    }

    public abstract P createPresenter();

    public abstract void initData();

    /**
     * Returning false sets getLayoutId directly, so the toolbar fields may stay null.
     */
    public boolean hasBaseLayout() {
        return true;
    }

    /*********************************************UI******************************************/
    public void setBackVisible(boolean visible) {
        // Returns quietly when the layout has no back button.
        if (backButtonLayout == null) return;
        if (visible) {
            backButtonLayout.setVisibility(View.VISIBLE);
            backButtonLayout.setOnClickListener(v -> {
                //Android5.0使用共享元素动画离开当前activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Plays the reverse shared-element transition before finishing.
                    finishAfterTransition();
                } else {
                    finish();
                }
            });
        } else {
            // INVISIBLE keeps the button's layout space, unlike the GONE used by the other
            // visibility setters.
            backButtonLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar == null) return;
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void setTitleVisible(boolean visible) {
        if (titleView == null) return;
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setStatusBarEnabled(boolean enabled) {
        // Passing false hides the status bar; passing true shows the bars.
        ImmersionBar.with(this)
                .hideBar(enabled ? BarHide.FLAG_SHOW_BAR : BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }

    public void setTitleText(int titleResId) {
        if (titleView != null) {
            titleView.setText(titleResId);
        } else {
            // Fallback lookup used when titleView was not set by initToolbar.
            TextView toolbar_contentTitle = (TextView) findViewById(R.id.toolbar_contentTitle);
            if (toolbar_contentTitle != null) {
                toolbar_contentTitle.setText(titleResId);
            }
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            TextView toolbar_contentTitle = (TextView) findViewById(R.id.toolbar_contentTitle);
            if (toolbar_contentTitle != null) {
                toolbar_contentTitle.setText(title);
            }
        }
    }

    public void setRightText(boolean visible, String text, View.OnClickListener listener) {
        if (visible) {
            // rightText is used without a null check, so the layout must contain
            // toolbar_right_text.
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
            rightText.setOnClickListener(listener);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    public void clearDisposables() {
        if (disposables != null) {
            // clear disposes the current subscriptions but keeps the container usable for later
            // addDisposable calls.
            disposables.clear();
        }
    }

    public void showError(String errorMsg) {
        ToastUtils.INSTANCE.showInfo(errorMsg);
    }

    public void showToast(String msg) {
        DialogManager.getInstance().showLoading(this, msg);
    }

    public void showConfirmDialog(String message, SweetAlertDialog.OnSweetClickListener listener, boolean isCancel) {
        // Always uses the error dialog style; isCancel is passed through to DialogManager.
        DialogManager.getInstance().showDialog(this, message, SweetAlertDialog.ERROR_TYPE, isCancel, listener);
    }

    public void showLoading(String msg) {
        DialogManager.getInstance().showLoading(this, msg);
    }

    public void showLoading() {
        // The no-argument form dismisses the current dialog through dismissSafely, which onDestroy
        // relies on.
        DialogManager.getInstance().dismissSafely();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragments started from this activity use vertical enter and exit animations.
        return new DefaultVerticalAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        // Routes back presses through handleBackPressed so subclasses can override one method.
        handleBackPressed();
    }

    /**
     * Back press not taken by a fragment. By default the top fragment is popped, or the activity
     * finishes.
     */
    public void handleBackPressed() {
        super.onBackPressedSupport();
    }

    public void openActivity(Context context, Class targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        startActivity(intent);
    }

    public void openActivityForResult(Context context, Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, targetActivity);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryLogin(RetryLoginEvent t) {
        // Runs on the main thread. On the two login screens, codes 10007 and 10002 only show a
        // toast and 11007 does nothing. Elsewhere, any of the three codes leads, after
        // RELOGIN_DELAY, to the dialog being dismissed, the login screen opened and all tracked
        // activities finished.
        if (this instanceof AuthCodeLoginActivity) {
            if (10007 == t.getCode() || 10002 == t.getCode()) {
                ToastUtils.INSTANCE.showInfo(getString(R.string.login_token_error));
            }
        } else if (this instanceof QRCodeActivity) {
            if (10007 == t.getCode() || 10002 == t.getCode()) {
                ToastUtils.INSTANCE.showInfo(getString(R.string.login_token_error));
            }
        } else {
            if (11007 == t.getCode() || 10007 == t.getCode() || 10002 == t.getCode()) {
                // Kept in disposables, so onDestroy cancels the delayed redirect if this activity
                // goes away first.
                addDisposable(Flowable.timer(TimeConstants.RELOGIN_DELAY, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            showLoading();
                            openActivity(BaseActivity.this, AuthCodeLoginActivity.class);
                            ActivityStackApplication.finishAllActivities();
                        })
                );
            }
        }
    }

    public void addDisposable(Disposable subscription) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    /******************************头部布局初始化******************************/
    public final void initToolbar() {
        // findViewById returns null for ids missing from the layout; the setters above check for
        // this.
        toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        ImageView toolbar_right_img = (ImageView) findViewById(R.id.toolbar_right_img);
        backButtonLayout = (RelativeLayout) findViewById(R.id.back_btn_layout);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.btn_toolbar_right);
        titleView = (TextView) findViewById(R.id.toolbar_contentTitle);
        rightText = (TextView) findViewById(R.id.toolbar_right_text);
        setSupportActionBar(toolbar);
    }

    public void initImmersionBar() {
        // Dark status bar icons and text for the light toolbar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

}
