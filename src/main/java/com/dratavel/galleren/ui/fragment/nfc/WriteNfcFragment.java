/*
 * Shows the write-chip screen and starts NfcActivity with the work's createId, the current
 * pressTimes and a hint built from pressTimes. Results come back over EventBus: WriteNfcBackEvent
 * code 0 opens WriteSuccessActivity with the same two values, and any other code shows a dialog.
 * RefreshUIEvent can replace pressTimes before the next launch, and a String "pop" event closes
 * the screen. The fragment registers in initData and unregisters in onDestroyView, so events reach
 * it only while its view exists.
 */
package com.dratavel.galleren.ui.fragment.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.event.RefreshUIEvent;
import com.dratavel.galleren.event.WriteNfcBackEvent;
import com.dratavel.galleren.ui.activity.NfcActivity;
import com.dratavel.galleren.ui.activity.WriteSuccessActivity;
import com.dratavel.galleren.ui.fragment.setting.SettingFragment;

import app.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 写芯片: issues the code of one print number to a chip. The chip work itself runs in
 * NfcActivity, which reports back through WriteNfcBackEvent.
 */
public class WriteNfcFragment extends BaseFragment {

    @BindView(R.id.back_btn_layout)
    public RelativeLayout backBtnLayout;
    @BindView(R.id.toolbar_contentTitle)
    public AppCompatTextView toolbarContentTitle;
    @BindView(R.id.btn_write)
    public AppCompatButton btnWrite;
    @BindView(R.id.toolbar_right_img)
    public AppCompatImageView toolbarRightImg;

    /**
     * Read from the arguments in initData and passed unchanged to NfcActivity and
     * WriteSuccessActivity; refreshPressTimes may later replace pressTimes.
     */
    public String createId;
    public String pressTimes;

    /**
     * The bundle carries "create_id_key" and "current_press_times_key".
     */
    public static WriteNfcFragment newInstance(Bundle bundle) {
        WriteNfcFragment fragment = new WriteNfcFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_write_nfc;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        toolbarContentTitle.setText(R.string.write_chip);
        toolbarRightImg.setVisibility(View.VISIBLE);
        toolbarRightImg.setImageResource(R.drawable.ic_setting);
    }

    @Override
    public void initData() {
        // Greenrobot EventBus throws if an already registered subscriber registers again, so
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle args = getArguments();
        // Without arguments both fields stay null and are passed to NfcActivity as null.
        if (args != null) {
            createId = args.getString("create_id_key");
            pressTimes = args.getString("current_press_times_key");
        }
    }

    @OnClick({R.id.back_btn_layout, R.id.btn_write, R.id.toolbar_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn_layout:
                pop();
                break;
            case R.id.btn_write:
                // The hint is formatted at click time, so a pressTimes replaced by
                // refreshPressTimes is used. For example, pressTimes "3" fills the format argument
                // of write_nfc_press_hint with "3".
                NfcActivity.start(context, createId, pressTimes, getString(R.string.write_nfc_press_hint, pressTimes));
                break;
            case R.id.toolbar_right_img:
                start(SettingFragment.newInstance());
                break;
        }
    }

    /**
     * Code 0 means the code is on the chip; any other code carries the reason.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWriteResult(WriteNfcBackEvent event) {
        // Delivered on the main thread, so starting the activity and showing the dialog happen
        // there.
        if (event.getCode() == 0) {
            Intent intent = new Intent(context, WriteSuccessActivity.class);
            intent.putExtra("create_id_key", createId);
            intent.putExtra("current_press_times_key", pressTimes);
            startActivity(intent);
        } else {
            // A null message falls back to write_chip_fail, and the dialog's button only dismisses
            // it.
            showDialog(event.getMsg() == null ? getString(R.string.write_chip_fail) : event.getMsg(), dialog -> dialog.dismiss(), true);
        }
    }

    /**
     * NfcActivity reports the print number it wrote before its success, so a "continue" run
     * proposes the number after it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPressTimes(RefreshUIEvent event) {
        // Any other code, or a null message, leaves pressTimes as it was.
        if (event.getCode() == 202 && event.getMsg() != null) {
            pressTimes = event.getMsg();
        }
    }

    /**
     * "Return to the work" in the chip screens closes this screen too.
     */
    @Subscribe
    public void pop(String key) {
        // This subscriber has no threadMode, so it runs on the posting thread. Every String event
        // reaches it, and only "pop" closes the screen.
        if ("pop".equals(key)) {
            pop();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reaching the fragment after its views are gone,
        // including ones that would start activities.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
