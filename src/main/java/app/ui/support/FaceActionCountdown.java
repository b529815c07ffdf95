package app.ui.support;

import android.os.CountDownTimer;
import android.view.View;

import com.dratavel.galleren.ui.activity.FaceActionActivity;

public class FaceActionCountdown extends CountDownTimer {
    public final FaceActionActivity activity;

    @Override
    public void onFinish() {
        // Seconds left are the timeout minus the elapsed seconds, floored at 0. For example, timeout
        // 10 and 3 elapsed show 7; 12 elapsed show 0.
        int no = activity.timeoutSeconds - activity.elapsedSeconds;
        if (no < 0) {
            no = 0;
        }
        activity.tvTimers.setText(String.valueOf(no));
        activity.llTvTimes.setVisibility(View.INVISIBLE);
        // The counter is hidden and cancelled before detection starts, so no further tick changes
        // the elapsed seconds.
        cancel();
        // The time-out flag is set only while detection still runs, right before it is cancelled,
        // so the cancel result (1010) is shown as the action timeout (1016).
        if(!activity.faceDetector.isCancelled()) {
        	activity.timedOut = true;
            activity.faceDetector.cancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The elapsed seconds move forward only while the detector runs, so the display stops once
        // detection is cancelled or finished.
        if (!activity.faceDetector.isCancelled()) {
        	activity.elapsedSeconds++;
        }
        int no = activity.timeoutSeconds - activity.elapsedSeconds;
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
