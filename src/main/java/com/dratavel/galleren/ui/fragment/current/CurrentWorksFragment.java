/*
 * Shows the details of one work: a header image, a three-tab pager of child pages fed through
 * worksBundle, and a bottom panel that opens a print-count popup before moving on to
 * WriteNfcFragment. Pull-to-refresh reads the fragment arguments and asks WorksPresenter for the
 * work info. The presenter, which is given this view, answers through the WorksView callbacks.
 * Those store the data in worksBundle and post a BaseInfoEvent over EventBus so the child pages
 * can reload. Tab selection and scroll-state callbacks slide the bottom panel in or out, unless
 * the activation flag is set or showJzsyResult has run. A ChipCodeExistEvent switches the screen
 * into chip-writing mode and hands the chip data to the presenter.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.JzsyRspBean;
import com.dratavel.galleren.bean.NameDescBean;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.bean.WorksInfoBean;
import com.dratavel.galleren.event.BaseInfoEvent;
import com.dratavel.galleren.event.ChipCodeExistEvent;
import com.dratavel.galleren.ui.fragment.nfc.WriteNfcFragment;
import com.dratavel.galleren.ui.fragment.setting.SettingFragment;
import com.dratavel.galleren.widgt.WrapContentHeightViewPager;
import com.dratavel.galleren.widgt.popwindow.InputPressNumPopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.constant.TimeConstants;
import app.galleren.view.works.WorksView;
import app.qrcode.presenter.WorksPresenter;
import app.ui.adapter.InfoPagerAdapter;
import app.cache.ImageLoader;
import app.cache.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 当前作品详情
 */
public class CurrentWorksFragment extends BaseFragment<WorksView, WorksPresenter> implements WorksView, ViewPager.OnPageChangeListener, OnRefreshListener {

    @BindView(R.id.back_btn_layout)
    public RelativeLayout backBtnLayout;
    @BindView(R.id.toolbar_contentTitle)
    public AppCompatTextView toolbarContentTitle;
    @BindView(R.id.iv_current_works)
    public AppCompatImageView ivCurrentWorks;
    @BindView(R.id.tab)
    public SlidingTabLayout tab;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_make_trip)
    public AppCompatButton btnMakeTrip;
    @BindView(R.id.current_works_viewPager)
    public WrapContentHeightViewPager viewPager;
    @BindView(R.id.rl_make_trip)
    public LinearLayoutCompat rlMakeTrip;
    @BindView(R.id.toolbar_right_img)
    public AppCompatImageView toolbarRightImg;
    @BindView(R.id.btn_swap_chip)
    public AppCompatButton btnSwapChip;

    /**
     * onPageSelected updates both fields. previousTab keeps the tab from before the latest
     * selection, and updateMakeTripPanel may reset it to 0.
     */
    public int currentTab;
    public int previousTab;

    /**
     * Null until onRefresh reads "create_id_key". It is then sent with every presenter call and
     * BaseInfoEvent, and passed on to WriteNfcFragment.
     */
    public String createId;//作品标识
    /**
     * showRxErrorToast creates this toast once and only changes its text afterwards. onDestroyView
     * cancels it.
     */
    public Toast rxErrorToast;
    /**
     * Commit button of the most recently opened print-count popup. It is null until
     * showPressNumInput first runs, so setCommitButtonState must not be reached before that.
     */
    public TextView commitBtn;//输入次数弹窗确认按钮
    /**
     * Read again from "code_finish_key" on each refresh. When it is true, the make-trip button
     * stays hidden and both panel methods return early.
     */
    public boolean codeFinished;//防伪码进入激活流程的标识
    /**
     * typeId and photoId are only forwarded in the BaseInfoEvent that showWorksList posts.
     */
    public String typeId;
    public String photoId;

    /**
     * Handed to InfoPagerAdapter in setupViewPager. Its "works_info_key" entry holds the current
     * WorksInfoBean list, which showWorksList and showJzsyResult replace.
     */
    public Bundle worksBundle = new Bundle();
    /**
     * Set to false for good by showJzsyResult. From then on, page changes call
     * refreshLayout.setEnableRefresh(false) and no longer move the bottom panel.
     */
    public boolean infoLoaded = true;

    /**
     * The bundle is read on every refresh in onRefresh, using the keys "works_pic_url_key",
     * "create_id_key", "type_id", "photo_id" and "code_finish_key".
     */
    public static CurrentWorksFragment newInstance(Bundle bundle) {
        CurrentWorksFragment fragment = new CurrentWorksFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_current_works;
    }

    @Override
    public WorksPresenter createPresenter() {
        return new WorksPresenter(context, this);
    }

    @Override
    public void initViews() {
        toolbarContentTitle.setText(R.string.works_detail);
        toolbarRightImg.setVisibility(View.VISIBLE);
        toolbarRightImg.setImageResource(R.drawable.ic_setting);
    }

    @Override
    public void initData() {
        // The guard keeps a second initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // autoRefresh starts the first onRefresh, and that is where the arguments, createId and
        // the header image are loaded.
        refreshLayout.autoRefresh();
        setupViewPager();
        bindButtonClicks();
    }

    /**
     * These throttled subscriptions are the only place the two bottom buttons take effect. Taps
     * inside TimeConstants.CLICK_INTERVAL ms are dropped. createId stays null until the first refresh
     * callback has read the arguments.
     */
    public final void bindButtonClicks() {
        addDisposable(RxView.clicks(btnMakeTrip).throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(g_ -> {
            presenter.loadDefPrintNumber(this, createId);
        }));

        addDisposable(RxView.clicks(btnSwapChip).throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(g_ -> {
            presenter.loadDefPrintNumber(this, createId);
        }));
    }

    public final void setupViewPager() {
        viewPager.addOnPageChangeListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        // Sizes the pager to the first page before any selection. onPageSelected repeats this for
        // each selected page.
        viewPager.resetHeight(0);
        // Caps the header image at half the screen height so the tabs stay reachable below it.
        ivCurrentWorks.setMaxHeight(ScreenUtils.getScreenHeight() / 2);
        String[] tabs;
        int role = SPUtils.getInstance().getInt("user_merchant_type");
        if (role == 1) {
            tabs = new String[]{getString(R.string.base_info), getString(R.string.brand_info), getString(R.string.code_record)};
        } else {
            tabs = new String[]{getString(R.string.base_info), getString(R.string.copyright_info), getString(R.string.code_record)};
        }
        // With three pages, a limit of 3 keeps every child page created while another one is
        // shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new InfoPagerAdapter(getChildFragmentManager(), 1, tabs, worksBundle));
        tab.setViewPager(viewPager);
    }

    /**
     * Builds the toast on the first call and only resets its text later. The toast is centred and
     * its message is set to 18sp.
     */
    public final void showRxErrorToast() {
        if (rxErrorToast == null) {
            rxErrorToast = Toast.makeText(context, R.string.rx_error_14004, Toast.LENGTH_SHORT);
        } else {
            rxErrorToast.setText(R.string.rx_error_14004);
        }
        rxErrorToast.setGravity(Gravity.CENTER, 0, 0);
        // android.R.id.message is the text view in the platform's default toast layout.
        final TextView text = rxErrorToast.getView().findViewById(android.R.id.message);
        text.setTextSize(18f);
        rxErrorToast.show();
    }

    @OnClick({R.id.back_btn_layout, R.id.toolbar_right_img, R.id.btn_make_trip, R.id.btn_swap_chip})
    public void onViewClicked(View view) {
        // Only back and settings have a case here. The make-trip and swap-chip ids are also routed
        // here by the binding but match no case.
        switch (view.getId()) {
            case R.id.back_btn_layout:
                pop();
                break;
            case R.id.toolbar_right_img:
                start(SettingFragment.newInstance());
                break;

        }
    }

    @Override
    public void showWarning(String message) {
        // Marks the refresh as failed before showing the dialog. Its button dismisses the dialog
        // and leaves the screen through pop().
        refreshLayout.finishRefresh(false);
        showConfirmDialog(message, d_ -> {
            d_.dismiss();
            pop();
        }, false);
    }

    @Override
    public void showPrintNumberValid(String message) {
        // The message is ignored. This only enables the popup's commit button and colours it blue.
        setCommitButtonState(true, R.color.blue);
    }

    /**
     * 更新作品信息
     *
     * @param data 作品信息
     */
    @Override
    public void showWorksList(List<WorksInfoBean> data) {
        tab.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh(true);//关闭刷新事件
        // Clears the list stored earlier, then stores the new one. The cast needs data to be a
        // Serializable list such as ArrayList, or a ClassCastException follows.
        List<WorksInfoBean> works = (List<WorksInfoBean>) worksBundle.getSerializable("works_info_key");
        if (CollectionUtils.isNotEmpty(works)) {
            works.clear();
        }
        worksBundle.putSerializable("works_info_key", (Serializable) data);
        //更新下级
        EventBus.getDefault().post(new BaseInfoEvent("base_info_event_key", createId, typeId, photoId));
    }

    @Override
    public void showPrintNumberInvalid(String message) {
        // Shows the presenter's message and greys out commit, so an invalid count cannot be
        // confirmed.
        ToastUtils.INSTANCE.showError(message);
        setCommitButtonState(false, R.color.md_grey_300);
    }

    @Override
    public void showDefaultPrintNumber(int number) {
        // Opens the print-count popup with number prefilled.
        showPressNumInput(number);
    }

    @Override
    public void showPrintNumberError(String message) {
        // Passes the message to the base class's showError.
        showError(message);
    }

    @Override
    public void showJzsyResult(JzsyRspBean bean) {
        // Cleared before the null check, so even a null bean stops the panel animations and locks
        // refresh on the next page change.
        infoLoaded = false;
        // With a null bean nothing else happens. getJzsyInfo() must not be null here, because
        // requireNonNull throws NullPointerException otherwise.
        if (bean != null) {
            //基本信息
            ImageLoader.load(context, ivCurrentWorks, Objects.requireNonNull(bean.getJzsyInfo()).getPhotoUrl());
            List<WorksInfoBean> works = (List<WorksInfoBean>) worksBundle.getSerializable("works_info_key");
            if (CollectionUtils.isNotEmpty(works)) {
                works.clear();
            }
            List<NameDescBean> descList = bean.getJzsyInfo().getBaseInfo();
            // Each NameDescBean becomes one WorksInfoBean: name goes to prop_name, desc goes to
            // prop_value, and type is copied. For example, three entries give a list of three
            // rows.
            ArrayList<WorksInfoBean> dataList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(descList)) {
                for (NameDescBean bean_ : descList) {
                    WorksInfoBean infoBean = new WorksInfoBean();
                    infoBean.setProp_name(bean_.getName());
                    infoBean.setProp_value(bean_.getDesc());
                    infoBean.setType(bean_.getType());
                    dataList.add(infoBean);
                }
                worksBundle.putSerializable("works_info_key", dataList);
                // Type and photo ids go out empty, and the event is flagged with
                // setHideCodeRecord(true) for the child pages.
                BaseInfoEvent event = new BaseInfoEvent("base_info_event_key", createId, "", "");
                event.setHideCodeRecord(true);
                //更新下级
                EventBus.getDefault().post(event);
                tab.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            } else {
                // With empty or null base info, the old list has already been cleared. The
                // getJzDataError dialog is shown, and its button leaves the screen.
                showConfirmDialog(getString(R.string.getJzDataError), d_ -> {
                    d_.dismiss();
                    pop();
                }, false);
            }
        }
    }

    @Override
    public void showNetError(String message) {
        // The message is ignored. The same getJzDataError dialog and exit are used as for empty
        // base info.
        showConfirmDialog(getString(R.string.getJzDataError), d_ -> {
            d_.dismiss();
            pop();
        }, false);
    }

    /**
     * Runs on the main thread. Events with any key other than "chip_code_exist_key" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ShowToast")
    public void showSwapTripBtn(ChipCodeExistEvent event) {
        if ("chip_code_exist_key".equals(event.getKey())) {
            // Locks refresh, retitles the screen for chip writing, hides settings and make-trip,
            // and shows the swap-chip button. The toast is shown first.
            refreshLayout.setEnableRefresh(false);
            showRxErrorToast();
            toolbarContentTitle.setText(R.string.write_chip);
            toolbarRightImg.setVisibility(View.GONE);
            btnMakeTrip.setVisibility(View.GONE);
            btnSwapChip.setVisibility(View.VISIBLE);
            String verInfo = event.getErrorEvent().getVer_info();
            SeQrTransfer transfer = new SeQrTransfer();
            // getVer_info() must not be null, because startsWith is called on it. With an "ML"
            // prefix, token and rand are also copied and mlFlag is true. Otherwise only chip id,
            // qrcode and ver_info are copied. Both branches set source 0 and scan_type 1.
            if (verInfo.startsWith("ML")) {
                transfer.setChip_id(event.getErrorEvent().getUid());
                transfer.setQrcode(event.getErrorEvent().getQrcode());
                transfer.setVer_info(verInfo);
                transfer.setToken(event.getErrorEvent().getToken());
                transfer.setRand(event.getErrorEvent().getRand());
                transfer.setSource(0);
                transfer.setScan_type(1);
                transfer.setMlFlag(true);
            } else {
                transfer.setChip_id(event.getErrorEvent().getUid());
                transfer.setQrcode(event.getErrorEvent().getQrcode());
                transfer.setVer_info(verInfo);
                transfer.setSource(0);
                transfer.setScan_type(1);
                transfer.setMlFlag(false);
            }
            // The filled transfer goes to the presenter together with this view.
            presenter.loadSystages(this, transfer);
        }
    }

    @Override
    public void onDestroyView() {
        // Page listeners, the EventBus registration and the toast are released before
        // super.onDestroyView runs.
        if (null != viewPager) {
            viewPager.clearOnPageChangeListeners();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (rxErrorToast != null) {
            rxErrorToast.cancel();
        }
        super.onDestroyView();
    }

    /**
     * No thread mode is given, so this runs on the poster's thread. Every String posted on
     * EventBus reaches it, and only "pop" restarts the refresh.
     */
    @Subscribe
    public void pop(String key) {
        if ("pop".equals(key)) {
            refreshLayout.autoRefresh();
        }
    }

    public final void showPressNumInput(int currentPressCount) {
        InputPressNumPopView popupView = new InputPressNumPopView(context);
        AppCompatEditText edInput = popupView.findViewById(R.id.ed_input);
        commitBtn = popupView.findViewById(R.id.btn_commit);
        TextView btnCancel = popupView.findViewById(R.id.btn_cancel);
        // Cancel just closes the popup, and a tap outside does the same.
        btnCancel.setOnClickListener(view -> popupView.dismiss(true));
        popupView.setOutSideDismiss(true);
        popupView.setAutoShowInputMethod(edInput, true);
        popupView.setAdjustInputMethod(true);
        // Input is debounced by TimeConstants.DELAY_500MS ms. Empty text disables commit locally,
        // and anything else goes to checkPrintNumber, whose result comes back through
        // showPrintNumberValid or showPrintNumberInvalid.
        addDisposable(RxTextView.textChanges(edInput).debounce(TimeConstants.DELAY_500MS, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString).subscribe(s -> {
                    // textChanges emits the current text on subscribe, then setText below emits
                    // the default, for example "3". Debouncing keeps only "3", so checkPrintNumber
                    // runs on the default about 500 ms after opening.
                    if (TextUtils.isEmpty(s)) {
                        setCommitButtonState(false, R.color.md_grey_300);
                    } else {
                        presenter.checkPrintNumber(this, createId, s);
                    }
                }));
        // Prefill happens after the subscription so the default also goes through the check. The
        // cursor goes to the end so typing appends.
        edInput.setText(String.valueOf(currentPressCount));
        Editable et = edInput.getText();
        if (et != null && et.length() > 0) {
            edInput.setSelection(et.length());
        }
        // Commit taps are throttled. Offline, an info toast shows and the popup stays open. Empty
        // trimmed input gives an error toast. Otherwise WriteNfcFragment opens with createId and
        // the trimmed count, and the popup closes.
        addDisposable(RxView.clicks(commitBtn).throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(g_ -> {
            //防重复点击
            if (!NetworkUtils.isConnected()) {
                ToastUtils.INSTANCE.showInfoRes(R.string.common_net_error);
                return;
            }
            if (et != null) {
                String currentInput = et.toString().trim();
                if (StringUtils.isEmpty(currentInput)) {
                    ToastUtils.INSTANCE.showErrorRes(R.string.input_press_hint);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("create_id_key", createId);
                // For example, an input of " 5 " is passed on as "5" under
                // "current_press_times_key".
                bundle.putString("current_press_times_key", currentInput);
                start(WriteNfcFragment.newInstance(bundle));
                popupView.dismiss();
            }
        }));
        // toggleSoftInput flips the keyboard, so the visibility check keeps a dismiss from opening
        // it when it is already hidden.
        popupView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() != null && KeyboardUtils.isSoftInputVisible(getActivity())) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // The popup is shown first so the field exists on screen when focus is requested. Gravity
        // is set afterwards.
        popupView.showPopupWindow();
        focusEditText(edInput);
        popupView.setPopupGravity(Gravity.CENTER);
    }

    /**
     * hasInput sets the enabled state. colorId is a colour resource resolved against context.
     */
    public final void setCommitButtonState(boolean hasInput, int colorId) {
        commitBtn.setEnabled(hasInput);
        commitBtn.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * Null is ignored. Both focusable flags are set so requestFocus can succeed in touch mode.
     */
    public final void focusEditText(EditText editInput) {
        if (editInput != null) {
            editInput.setFocusable(true);
            editInput.setFocusableInTouchMode(true);
            editInput.requestFocus();
        }
    }

    //下拉刷新：加载作品信息
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the refresh ends as failed and the base class's network dialog shows, with a
        // button that only dismisses it. The arguments are not read.
        if (!NetworkUtils.isConnected()) {
            refreshLayout.finishRefresh(false);
            showNetError(Dialog::dismiss, true);
            return;
        }
        // Arguments are read again on every refresh. With null arguments, neither the image, the
        // ids nor the presenter call happen.
        Bundle bundle = getArguments();
        if (null != bundle) {
            String imgUrl = bundle.getString("works_pic_url_key");
            ImageLoader.load(context, ivCurrentWorks, imgUrl);
            createId = bundle.getString("create_id_key");
            typeId = bundle.getString("type_id");
            photoId = bundle.getString("photo_id");
            codeFinished = bundle.getBoolean("code_finish_key");
            // true hides the make-trip button. false leaves its current visibility as it is.
            if (codeFinished) {
                btnMakeTrip.setVisibility(View.GONE);
            }
            presenter.loadWorksInfo(this, createId);
        }
    }

    //页面滚动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //页面选中
    @Override
    public void onPageSelected(int position) {
        // Resizes the pager for the selected page. previousTab is saved before currentTab is
        // overwritten, and updateMakeTripAnimation relies on that order.
        viewPager.resetHeight(position);//调整viewPager高度
        previousTab = currentTab;
        currentTab = position;

        // Once showJzsyResult has run, every selection locks refresh and the panel is left alone.
        if (!infoLoaded) {
            refreshLayout.setEnableRefresh(false);
        } else {
            updateMakeTripAnimation(position);
        }
    }

    //滚动状态变化
    @Override
    public void onPageScrollStateChanged(int state) {
        // The scroll state is passed to updateMakeTripPanel as its position argument.
        if (!infoLoaded) {
            refreshLayout.setEnableRefresh(false);
        } else {
            updateMakeTripPanel(state);
        }
    }

    /**
     * 根据选中的页面显示或隐藏底部按钮
     */
    public final void updateMakeTripAnimation(int position) {
        // Only btnMakeTrip is hidden here. rlMakeTrip keeps its visibility.
        if (codeFinished) {
            //进入激活流程，不需要“下单程”按钮
            btnMakeTrip.setVisibility(View.GONE);
            return;
        }
        // Only direct jumps between tabs 0 and 2 act here. For example, selecting tab 0 from tab 2
        // with the panel GONE slides it in. Moves involving tab 1 are handled by
        // updateMakeTripPanel.
        if (position == 0 && View.GONE == rlMakeTrip.getVisibility() && previousTab == 2) {
            rlMakeTrip.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp).duration(TimeConstants.DELAY_300MS).playOn(rlMakeTrip);
        } else if (2 == position && View.VISIBLE == rlMakeTrip.getVisibility() && previousTab == 0) {
            YoYo.with(Techniques.SlideOutDown).duration(TimeConstants.DELAY_300MS).playOn(rlMakeTrip);
            // GONE is applied after DELAY_300MS so the slide-out can finish first.
            addDisposable(Flowable.timer(TimeConstants.DELAY_300MS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(l_ -> rlMakeTrip.setVisibility(View.GONE)));
        }
    }

    /**
     * 根据滚动状态显示或隐藏底部按钮
     */
    public final void updateMakeTripPanel(int position) {
        // Same early return as updateMakeTripAnimation: the activation flow needs no make-trip
        // button.
        if (codeFinished) {
            //进入激活流程，不需要“下单程”按钮
            btnMakeTrip.setVisibility(View.GONE);
            return;
        }
        // position is a scroll state here, and 0 is ViewPager.SCROLL_STATE_IDLE, so these checks
        // run when paging settles. Moving from tab 2 to tab 1 slides the panel in and re-enables
        // refresh.
        if (currentTab == 1 && position == 0 && previousTab == 2) {
            rlMakeTrip.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp).duration(TimeConstants.DELAY_300MS).playOn(rlMakeTrip);
            // Resetting previousTab to 0 stops this branch from firing again on later idle states
            // while tab 1 stays selected.
            previousTab = 0;
            refreshLayout.setEnableRefresh(true);
        } else if (currentTab == 2 && position == 0 && previousTab == 1) {
            // Moving from tab 1 to tab 2 slides the panel out, then hides it once the 300 ms timer
            // fires.
            YoYo.with(Techniques.SlideOutDown).duration(TimeConstants.DELAY_300MS).playOn(rlMakeTrip);
            addDisposable(Flowable.timer(TimeConstants.DELAY_300MS, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(l_ -> rlMakeTrip.setVisibility(View.GONE)));
        } else if (currentTab == 0 && position == 0 && previousTab == 1) {
            // Moving from tab 1 to tab 0 slides the panel back in only if it is hidden, and
            // re-enables refresh.
            if (View.GONE == rlMakeTrip.getVisibility()) {
                rlMakeTrip.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp).duration(TimeConstants.DELAY_300MS).playOn(rlMakeTrip);
                refreshLayout.setEnableRefresh(true);
            }
        }
    }
}
