/*
 * Runs a camera liveness check. startFaceCheck builds a LivenessDetector over the preview and
 * prepares its config on an IO thread. Back on the main thread it attaches detectCallback, sizes
 * the face area from ivPreview and starts detection with a per-action countdown. Each face-status
 * frame goes to onDetectResult, which sets the on-screen hint and chains voice prompts through
 * SoundPlayer using shared flags and timestamps. onResult checks the final outcome and hands a
 * success to the presenter for upload; showUploadResult then closes the screen with a result
 * intent. Failures open a retry dialog whose OK path calls resetState before startFaceCheck.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dratavel.codepersonal.R;
import com.dratavel.faceaction.MlAliveConfig;
import com.belnenix.lib.camera.view.CameraPreview;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.widgt.BottomSelectPopupWindow;

import app.h5.share.FaceActionPresenter;
import app.ui.support.FaceActionCountdown;
import app.cache.SoundPlayer;
import app.galleren.view.misc.MiscProgressView;
import app.face.liveness.LivenessDetector;
import app.face.liveness.LivenessError;
import detection.action.checker.ActionError;
import detection.action.checker.ActionListener;

import io.reactivex.BackpressureStrategy;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceActionActivity extends BaseActivity<MiscProgressView, FaceActionPresenter> implements MiscProgressView {

    @BindView(R.id.cameraPreview)
    public CameraPreview cameraPreview;
    @BindView(R.id.cameraFrameLayout)
    public FrameLayout cameraFrameLayout;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.a_action_rl_root_container)
    public RelativeLayout aActionRlRootContainer;
    @BindView(R.id.iv_preview)
    public ImageView ivPreview;
    @BindView(R.id.tvTimers)
    public TextView tvTimers;
    @BindView(R.id.ll_tv_times)
    public LinearLayout llTvTimes;
    /**
     * Read again from the launching intent's extras on every startFaceCheck. idName and idCard go
     * to the detector; orderNo goes to the upload and to the result intent.
     */
    public String idName;
    public String idCard;
    public String orderNo;
    public LivenessDetector faceDetector;
    /**
     * onResult reads this to decide whether a cancel error closes the page or offers a retry.
     * resetState sets it back to false.
     */
    public boolean timedOut;
    public SoundPlayer soundPlayer;
    /**
     * Holds the dialog most recently shown by showErrorDialog so that its click handler can
     * dismiss it.
     */
    public BottomSelectPopupWindow popupWindow;
    /**
     * Created in startFaceCheck once the config arrives, and restarted in onDetectResult each time
     * the requested action changes.
     */
    public CountDownTimer countDownTimer;
    public boolean actionBegun = false;
    public String lastActionName = "";//上一次动作名称
    /**
     * True from the start of any voice prompt until its last clip finishes, so the periodic repeat
     * in onDetectResult never overlaps a prompt. It is also written inside playback completion
     * callbacks.
     */
    public volatile boolean soundBusy;
    public boolean actionDetected;
    public long lastActionTime;//上一次语音播报结束的时间
    public int elapsedSeconds;
    public boolean firstAction = true;//第一次做动作进行特殊处理
    /**
     * True only while the good clip between two actions is playing; the repeat prompt also waits
     * for this to clear.
     */
    public boolean soundPlaying;//是否正在播放
    /**
     * Used until startFaceCheck replaces it with the timeout from the prepared config.
     */
    public int timeoutSeconds = 10;//超时时间（秒）
    /**
     * resetState clears this so that a retry never reports the previous attempt's id.
     */
    public String requestId = "";

    /**
     * Receives detector events. It is attached only after the config is ready and is detached by
     * resetState and onDestroy, so a cancelled or replaced detector cannot drive this screen.
     */
    public ActionListener detectCallback = new ActionListener() {

        @Override
        public void onStart() {
            showToast(getString(R.string.processing));
        }

        @Override
        public void onCollect(List<byte[]> images) {
            
        }
        
        @Override
        public void onFaceStatus(Map<String, Object> data) {
            if (faceDetector.isCancelled()) {
                return;
            }
            onDetectResult(data);
        }

        // Checks the outcome in three stages: first the detector error, then the server reply in
        // "result", parsed as JSON whose "code" must be the string "200", and only after that the
        // upload. Every failure stage ends in the retry dialog, except an early cancel, which
        // closes the page.
        @Override
        public void onResult(Map<String, Object> respData) {
            // String.valueOf turns a missing entry into the text "null", and that text is then
            // sent with the upload and the result intent.
            requestId = String.valueOf(respData.get("requestId"));
            showLoading();
            // Stops any prompt still playing, because no further action is requested once a result
            // has arrived.
            soundPlayer.stopSound();
            ActionError error = (ActionError) respData.get("error");
            if (error != null) {
                String tips = error.message;
                // Code 1010 before timedOut is set closes the page with a toast. After that,
                // it is shown in the retry dialog with the message of error 1016.
                if (error.code == ActionError.ERROR_CANCEL) {
                    if (!timedOut) {
                        Toast.makeText(FaceActionActivity.this, tips, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    tips = new LivenessError(ActionError.ERROR_ACTION_DETECT_TIMEOUT).getMessage();
                }
                showErrorDialog(tips);
                return;
            }
            String result = (String) respData.get("result");
            try {
                JSONObject jsonObj = new JSONObject(result);
                String code = jsonObj.optString("code");
                if (!"200".equals(code)) {
                    // optString returns an empty string when the reply has no message, so the
                    // dialog can open with no text.
                    String tips = jsonObj.optString("message");
                    showErrorDialog(tips);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String msg = new LivenessError(ActionError.ERROR_SYSTEM).getMessage();
                showErrorDialog(msg);
                return;
            }
            //数据上传开始
            presenter.uploadResult(FaceActionActivity.this, 1, "人脸认证成功", orderNo, requestId);//上传成功后再关闭页面
        }

        @Override
        public void onStop() {

        }
    };

    /**
     * 重置检测状态
     */
    public final void resetState() {
        // Cancelling and then detaching the callback keeps late events from the old detector away
        // from this screen before startFaceCheck creates a new detector.
        if (faceDetector != null) {
            if (!faceDetector.isCancelled())
                faceDetector.cancel();
            faceDetector.setCallback(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clears the per-attempt flags so the next run starts like the first. With firstAction
        // true, the first prompt skips the good clip. With lastActionName empty, the first
        // reported action counts as a change and restarts the countdown.
        timedOut = actionDetected = false;
        actionBegun = soundBusy = false;

        lastActionName = "";
        elapsedSeconds = 0;
        actionDetected = false;
        soundPlaying = false;
        firstAction = true;
        requestId = "";
    }

    /**
     * Shows a bottom dialog titled failed with a retry button. OK tears down the current attempt
     * with resetState and starts a fresh one, which re-reads the intent extras. Cancel closes the
     * page without calling setResult.
     */
    public final void showErrorDialog(String mess) {
        popupWindow = new BottomSelectPopupWindow(this, false, v -> {
            int id = v.getId();
            switch (id) {
                case R.id.l_bottom_select_dialog_btn_ok:
                    popupWindow.dismiss();
                    resetState();
                    startFaceCheck();
                    break;
                case R.id.layout_bottom_select_dialog_btn_cancel:
                    popupWindow.dismiss();
                    finish();
                    break;
                default:
                    break;
            }
        });
        popupWindow.setMessage(mess);
        popupWindow.setTitle(getString(R.string.failed));
        popupWindow.setOkText(getString(R.string.again));
        // Anchored to the root container at the bottom edge, with no offset.
        popupWindow.showAtLocation((android.view.View) findViewById(R.id.a_action_rl_root_container), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 作为资源回收使用
     */
    @Override
    public void onDestroy() {
        // Stops and releases the player, cancels and detaches the detector, and cancels the
        // countdown. detectCallback is dropped only after it has been detached.
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.stopSound();
            soundPlayer.release();
        }
        if (faceDetector != null) {
            if (!faceDetector.isCancelled()) {
                faceDetector.cancel();
            }
            faceDetector.setCallback(null);
            detectCallback = null;

        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops frame processing while paused; onFaceStatus then ignores anything still
        // queued.
        if (faceDetector != null && !faceDetector.isCancelled()) {
            faceDetector.cancel();
        }
    }

    @Override
    public boolean hasBaseLayout() {
        return false;
    }


    @Override
    public void initData() {
        // The player is created before startFaceCheck because onDetectResult uses it as soon as
        // detection reports an action.
        showToast("正在初始化");
        soundPlayer = new SoundPlayer(this);
        startFaceCheck();
    }

    public final void startFaceCheck() {
        // Every call, retries included, builds a new LivenessDetector from the intent extras. Any
        // earlier detector must already have been cancelled by resetState.
        Intent intent = getIntent();
        idName = intent.getStringExtra("idName");
        idCard = intent.getStringExtra("idCard");
        orderNo = intent.getStringExtra("orderNo");
        cameraPreview.setKeepScreenOn(true);
        faceDetector = new LivenessDetector(this, cameraPreview, idName, idCard);
        //在子线程中准备检测配置
        Flowable<Object> configResultFlowable = Flowable.create(emitter -> {
            Object object = faceDetector.prepare();
            //返回数据给主线程使用
            emitter.onNext(object);
        }, BackpressureStrategy.BUFFER);

        addDisposable(configResultFlowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())//初始化请求在子线程执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //请求结果在主线程执行
                .subscribe(result -> {
                    showLoading();
                    // Dispatches on the type that prepare returned. A LivenessError shows its
                    // message, an MlAliveConfig starts detection, and anything else reports a
                    // parse failure.
                    if (result instanceof LivenessError) {
                        String tips = ((LivenessError) result).message;
                        showErrorDialog(tips);
                    } else if (result instanceof MlAliveConfig) {
                        // The callback is attached before startWorking so that the first events
                        // are not lost.
                        faceDetector.setCallback(detectCallback);
                        timeoutSeconds = ((MlAliveConfig) result).getResult().getConfigTimeOut();
                        // post delays the measurement until ivPreview has been laid out; before
                        // layout its screen position and size can be zero.
                        ivPreview.post(() -> {
                            int[] location = new int[2];
                            ivPreview.getLocationOnScreen(location);

                            faceDetector.setFaceRect(location[0], location[1], ivPreview.getWidth(), ivPreview.getHeight());
                            faceDetector.startWorking();
                        });
                        // Built right away rather than inside the posted block, so it exists
                        // before startWorking runs. A config timeout of 15 gives 15,000 ms, with a
                        // tick every 1,000 ms.
                        countDownTimer = new FaceActionCountdown(this, timeoutSeconds * 1000, 1000L);
                    } else {
                        showErrorDialog("初始化认证结果解析失败");
                    }
                }, throwable -> {
                    showLoading();
                    throwable.printStackTrace();
                    showErrorDialog("系统出异常了~");
                }));
    }

    @Override
    public FaceActionPresenter createPresenter() {
        return new FaceActionPresenter(this);
    }

    /**
     * Expects every key read below to be present with a Boolean or Integer value; a missing key
     * makes the cast and unboxing throw. The hint text comes from the first flag that is set:
     * is_shelter, then area_large, then area_small. Before an action begins, bright and dark are
     * checked next, and the no-face hint is the fallback.
     */
    public final void onDetectResult(Map<String, Object> data) {
        String action_name;
        boolean actionResult = (boolean) data.get("action_result");
        actionBegun = (boolean) data.get("action_begin");
        boolean area_large = (boolean) data.get("area_large");
        int actionPartResult = (int) data.get("action_part_result");
        boolean is_shelter = (boolean) data.get("is_shelter");
        boolean area_small = (boolean) data.get("area_small");

        if (actionPartResult >= 0) {
            if (!actionDetected) {
                actionDetected = true;
            }
        }
        if (actionBegun) {//动作开始
            action_name = (String) data.get("action_name");
            tvTips.setText(action_name);
            Integer action = (Integer) data.get("alive_action");
            // lastActionName starts empty, so the first action always takes this branch.
            if (!action_name.equals(lastActionName)) {
                elapsedSeconds = 0;
                countDownTimer.cancel();
                countDownTimer.start();

                // The first action plays only its own prompt. Later actions stop the current
                // sound, play good.mp3 and chain the action prompt from its completion callback,
                // which keeps soundBusy true until the second clip ends.
                if (firstAction) {//第一个动作的语音播报
                    firstAction = false;
                    soundBusy = true;
                    soundPlayer.playSound(SoundPlayer.getSoundFileName(action), id -> {
                        lastActionTime = System.currentTimeMillis();
                        soundBusy = false;
                    });
                } else {//非第一个动作，中间优先播放一个好的
                    soundPlaying = true;
                    soundPlayer.stopSound();
                    soundBusy = true;
                    soundPlayer.playSound("good.mp3", id -> {
                        lastActionTime = System.currentTimeMillis();
                        soundPlaying = false;
                        soundPlayer.playSound(SoundPlayer.getSoundFileName(action), vid -> {
                            soundBusy = false;
                            lastActionTime = System.currentTimeMillis();
                        });
                    });
                }
            } else {//动作未切换，进行延时播放
                // Replays the current prompt once more than three seconds have passed since the
                // last clip ended and nothing is playing. For example, if the last clip ended at
                // 10,000 ms and a frame arrives at 13,500 ms, the gap is 3,500 ms and the prompt
                // repeats.
                if (!soundPlaying && System.currentTimeMillis() - lastActionTime > 3 * 1000) {
                    if (!soundBusy) {
                        soundBusy = true;
                        soundPlayer.playSound(SoundPlayer.getSoundFileName(action), id -> {
                            lastActionTime = System.currentTimeMillis();
                            soundBusy = false;
                        });
                    }
                }
            }

            // Stored before the hint overrides below, so change detection compares real action
            // names rather than hint text.
            lastActionName = action_name;
            if (is_shelter) {
                action_name = getString(R.string.tips_shelter);
            } else if (area_large) {
                action_name = getString(R.string.tips_faraway);
            } else if (area_small) {
                action_name = getString(R.string.tips_near);
            }
            // A completed action replaces any hint with the done text, silences the player and
            // stops the detector.
            if (actionResult) {
                action_name = getString(R.string.check_over);
                soundPlayer.stopSound();
                faceDetector.finishWorking();
            }
        } else {
            boolean is_bright = (boolean) data.get("bright");
            boolean is_dark = (boolean) data.get("dark");
            if (is_shelter) {
                action_name = getString(R.string.tips_shelter);
            } else if (area_large) {
                action_name = getString(R.string.tips_faraway);
            } else if (area_small) {
                action_name = getString(R.string.tips_near);
            } else if (is_bright) {
                action_name = getString(R.string.tips_bright);
            } else if (is_dark) {
                action_name = getString(R.string.tips_dark);
            } else {
                action_name = getString(R.string.tips_no_face);
            }
        }
        if (tvTips != null) {
            tvTips.setText(action_name);
        }
    }

    @Override
    public void showUploadResult(int type, String resultMsg) {
        // Any type other than 1 reuses the retry dialog, so a failed upload can be retried with a
        // fresh detection.
        if (type == 1) {//上传成功
            finishWithResult(type, resultMsg);
        } else {
            showErrorDialog(resultMsg);
        }
    }

    public final void finishWithResult(int type, String message) {
        // The caller receives msg, orderNo, the type under "success" and requestId, always with
        // RESULT_OK. Within this class it is reached only with type 1.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("msg", message);
        resultIntent.putExtra("orderNo", orderNo);
        resultIntent.putExtra("success", type);
        resultIntent.putExtra("requestId", requestId);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_action;
    }
}
