/*
 * Static entry points that post toast Runnables through ThreadUtils.runOnUiThread, so they can be
 * called from any thread. The text variants drop a null or empty message. The resource variants
 * look up the string first and drop it when it resolves to empty text. Each method picks one
 * Runnable class by kind (info, success, error, centred error, warning) and by length.
 */
package app.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Toast 工具类
 */
public final class ToastUtils {
    /**
     * Every method is static and the class has no fields, so INSTANCE carries no state.
     */
    public static final ToastUtils INSTANCE = new ToastUtils();

    public static void showLongInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new LongInfoToast(message));
        }
    }

    public static void showInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new InfoToast(message));
        }
    }

    public static void showSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new SuccessToast(message));
        }
    }

    public static void showLongSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new LongSuccessToast(message));
        }
    }

    public static void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new ErrorToast(message));
        }
    }

    /**
     * Unlike showError, this shows a long toast centred on screen. CenteredErrorToast repeats the
     * empty check itself.
     */
    public static void showCenteredError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new CenteredErrorToast(message));
        }
    }

    public static void showWarning(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new WarningToast(message));
        }
    }

    public static void showInfoRes(int messageRes) {
        // getString runs on the calling thread before anything is posted, so an unknown id throws
        // here rather than on the UI thread. A resource whose text is empty shows nothing.
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new InfoResToast(messageRes));
        }
    }

    public static void showSuccessRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new SuccessResToast(messageRes));
        }
    }

    public static void showLongInfoRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new LongInfoResToast(messageRes));
        }
    }

    public static void showErrorRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new ErrorResToast(messageRes));
        }
    }

    public static void showWarningRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new WarningResToast(messageRes));
        }
    }

}
