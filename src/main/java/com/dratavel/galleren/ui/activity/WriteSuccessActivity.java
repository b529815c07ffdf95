/*
 * Screen shown after a successful write. It offers either to go on to the next press number or to
 * return. A single PrintNextPopView, built in initPopView, serves both buttons: onViewClicked
 * rewrites its message, commit state and commit listener on each click. Commit asks
 * presenter.checkPrintNumber about pressTime+1, and the answer comes back through showChipNotice
 * (number accepted) or showChipFailure (input field shown, typed numbers rechecked). Confirming
 * posts refresh and back events and opens NfcActivity with createId and currentVersion.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.event.RefreshUIEvent;
import com.dratavel.galleren.event.WriteSuccessBackEvent;
import com.dratavel.galleren.widgt.popwindow.PrintNextPopView;

import app.constant.TimeConstants;
import app.presenter.chip.PrintNumberPresenter;
import app.cache.ToastUtils;
import app.galleren.view.chip.ChipErrorView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WriteSuccessActivity extends BaseActivity<ChipErrorView, PrintNumberPresenter> implements ChipErrorView {

    @BindView(R.id.btn_commit)
    public AppCompatButton btnCommit;

    @BindView(R.id.btn_cancel)
    public AppCompatButton btnCancel;

    @BindView(R.id.iv_success)
    public AppCompatImageView ivSuccess;

    @BindView(R.id.tv_check_chip)
    public AppCompatTextView tvCheckChip;

    @BindView(R.id.tv_check_chip_hint)
    public AppCompatTextView tvCheckChipHint;

    /**
     * 共用一个popView
     */
    public PrintNextPopView popView;
    /**
     * Views inside popView, set by initPopView. Both button paths need initData to have run first.
     */
    public TextView msgView;
    public TextView commitView;
    public AppCompatEditText inputEdit;

    public final void initPopView() {
        //初始化PopWindow控件
        popView = new PrintNextPopView(this);
        TextView title = popView.findViewById(R.id.tv_title);
        title.setText(R.string.hint);
        msgView = popView.findViewById(R.id.tv_msg);
        commitView = popView.findViewById(R.id.versionchecklib_version_dialog_commit);
        inputEdit = popView.findViewById(R.id.ed_input);
        TextView cancel = popView.findViewById(R.id.versionchecklib_version_dialog_cancel);
        // The popup's cancel button only dismisses it.
        cancel.setOnClickListener(v -> popView.dismiss(true));
        popView.setOutSideDismiss(true);
        popView.setAutoShowInputMethod(inputEdit, true);
    }

    /**
     * Enabled shows blue text; disabled shows grey.
     */
    public final void setCommitButtonState(boolean enable) {
        commitView.setEnabled(enable);
        if (enable) {
            commitView.setTextColor(ContextCompat.getColor(this, R.color.blue));
        } else {
            commitView.setTextColor(ContextCompat.getColor(this, R.color.md_grey_300));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the only ways out are the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * createId and currentPressTimes come from intent extras. currentVersion is set only by
     * showChipNotice and is the value sent to NfcActivity.
     */
    public String createId;
    public String currentPressTimes;
    public String currentVersion;

    @OnClick({R.id.btn_cancel, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Hides the input so the shared popup reads as a plain confirmation.
                inputEdit.setVisibility(View.GONE);
                setCommitButtonState(true);
                msgView.setText(R.string.return_current_works_hint);
                // Replaces any earlier listener on commitView. It posts the "pop" event and
                // finishes.
                commitView.setOnClickListener(view1->{
                    popView.dismiss(true);
                    EventBus.getDefault().post("pop");
                    finish();
                });
                popView.showPopupWindow();
                popView.setPopupGravity(Gravity.CENTER);
                break;
            case R.id.btn_commit:
                // Parses the current press number; a missing or non-numeric extra throws
                // NumberFormatException. Example: "3" leads to a check of "4".
                int pressTime = Integer.valueOf(currentPressTimes);
                msgView.setText(String.format("下一个版次：%s\n点击 确定 继续发码",String.valueOf(pressTime+1)));
                // Commit stays disabled until the presenter answers through showChipNotice.
                setCommitButtonState(false);
                //服务返回不允许下一次发码或者异常直接跳出来输入版次。
                presenter.checkPrintNumber(this, createId, String.valueOf(pressTime+1));
                // RxView.clicks installs its own listener on commitView, replacing the cancel
                // path's listener. throttleFirst ignores taps within DELAY_1S of the last accepted
                // one.
                addDisposable(RxView.clicks(commitView)
                  .throttleFirst(TimeConstants.DELAY_1S, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(next -> {
                      EventBus.getDefault().post(new RefreshUIEvent(200,"refresh"));//刷新父列表
                      // Posted as sticky, so a subscriber that registers later still receives it.
                      EventBus.getDefault().postSticky(new WriteSuccessBackEvent(201,"back"));//通知返回主页
                      Intent intent = new Intent(this,NfcActivity.class);
                      intent.putExtra("create_id_key",createId);
                      intent.putExtra("current_press_times_key",currentVersion);
                      startActivity(intent);
                      finish();
                  })
                );
                // After an earlier failure the input is still visible, so focus goes back to it.
                if (inputEdit.getVisibility() == View.VISIBLE) {
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                }
                popView.showPopupWindow();
                popView.setPopupGravity(Gravity.CENTER);
                break;
            default:
                break;
        }
    }


    @Override
    public void initData() {
        readIntentExtras();
        setBackVisible(false);
        setToolbarVisible(false);
        // Fades in the success image, title and hint together.
        YoYo.with(Techniques.FadeIn).duration(TimeConstants.DELAY_500MS).playOn(ivSuccess);
        YoYo.with(Techniques.FadeIn).duration(TimeConstants.DELAY_500MS).playOn(tvCheckChip);
        YoYo.with(Techniques.FadeIn).duration(TimeConstants.DELAY_500MS).playOn(tvCheckChipHint);
        //初始化PopWindow窗口
        initPopView();
    }

    /**
     * 读取Intent传递的Bundle参数信息
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras leave these fields null.
        createId = intent.getStringExtra("create_id_key");
        currentPressTimes = intent.getStringExtra("current_press_times_key");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_success;
    }

    @Override
    public PrintNumberPresenter createPresenter() {
        // Presenter results arrive through showChipNotice and showChipFailure.
        return new PrintNumberPresenter(this, this);
    }

    @Override
    public void showChipNotice(String code) {
        // Stores the number the presenter accepted for NfcActivity.
        currentVersion = code;
        setCommitButtonState(true);
        msgView.setText(String.format("下一个版次：%s\n点击 确定 继续发码",code));
    }

    @Override
    public void showChipFailure(String code,String msg) {
        setCommitButtonState(false);
        // The first failure reveals the input and subscribes once to its text. Later failures find
        // it visible and skip this block.
        if(inputEdit.getVisibility()!=View.VISIBLE){
            inputEdit.setVisibility(View.VISIBLE);
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            // After each 500 ms pause in typing, non-empty text is rechecked, and the answer again
            // lands in showChipNotice or showChipFailure; empty text disables commit. Example:
            // typing "12" and pausing checks "12".
            addDisposable(RxTextView.textChanges(inputEdit)
                .debounce(TimeConstants.DELAY_500MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(queryText ->{
                    if (!TextUtils.isEmpty(queryText)) {
                        presenter.checkPrintNumber(this, createId,queryText);
                    } else {
                        setCommitButtonState(false);
                    }
                })
            );
        }
        // This is also true right after the first reveal, so every failure shows msg as a toast.
        if(inputEdit.getVisibility()==View.VISIBLE){
            ToastUtils.INSTANCE.showError(msg);
        }
        // The message names the rejected number and asks for another.
        msgView.setText(String.format("版次为%s已经打过码了\n请重新输入版次:",code));
    }
}
