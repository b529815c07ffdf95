package app.lib.common.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings for the screens that host an H5 page.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The page's inputs stay visible above the soft keyboard, and the WebView draws with hardware
     * acceleration.
     */
    public static void applyWindowSettings(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
