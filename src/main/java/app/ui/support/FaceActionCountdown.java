package app.ui.support;

import android.os.CountDownTimer;
import android.view.View;

import com.dratavel.galleren.ui.activity.FaceActionActivity;

public class FaceActionCountdown extends CountDownTimer {
    public final FaceActionActivity activity;

    @Override
    public void onFinish() {
        // Seconds left are the timeout minus the action index, floored at 0. For example, timeout
        // 10 and index 3 show 7; index 12 shows 0.
        int no = FaceActionActivity.getTimeoutSeconds(activity) - FaceActionActivity.getActionIndex(activity);
        if (no < 0) {
            no = 0;
        }
        activity.tvTimers.setText(String.valueOf(no));
        activity.llTvTimes.setVisibility(View.INVISIBLE);
        // The counter is hidden and cancelled before detection starts, so no further tick changes
        // the index.
        cancel();
        // The done flag is set only when detection was not already running, right before it is
        // started.
        if(!FaceActionActivity.getDetector(activity).isDetecting()) {
        	FaceActionActivity.setDetectorDone(activity, true);
            FaceActionActivity.getDetector(activity).startDetect();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The action index moves forward only while the detector is idle, so the display pauses
        // during detection.
        if (!FaceActionActivity.getDetector(activity).isDetecting()) {
        	FaceActionActivity.nextActionIndex(activity);
        }
        int no = FaceActionActivity.getTimeoutSeconds(activity) - FaceActionActivity.getActionIndex(activity);
        if (no < 0) {
            no = 0;
        }
        activity.llTvTimes.setVisibility(View.VISIBLE);
        activity.tvTimers.setText(String.valueOf(no));
    }
    
    public FaceActionCountdown(FaceActionActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
}
