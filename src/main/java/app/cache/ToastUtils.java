package app.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Toast 工具类
 */
public final class ToastUtils {
    public static final ToastUtils INSTANCE = new ToastUtils();

    public final void showLongInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new LongInfoToast(message));
        }
    }

    public final void showInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new InfoToast(message));
        }
    }

    public final void showSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new SuccessToast(message));
        }
    }

    public final void showLongSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new LongSuccessToast(message));
        }
    }

    public final void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new ErrorToast(message));
        }
    }

    public final void showCenteredError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new CenteredErrorToast(message));
        }
    }

    public final void showWarning(String message) {
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.runOnUiThread(new WarningToast(message));
        }
    }

    public final void showInfoRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new InfoResToast(messageRes));
        }
    }

    public final void showSuccessRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new SuccessResToast(messageRes));
        }
    }

    public final void showLongInfoRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new LongInfoResToast(messageRes));
        }
    }

    public final void showErrorRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new ErrorResToast(messageRes));
        }
    }

    public final void showWarningRes(int messageRes) {
        if (!TextUtils.isEmpty(Utils.getApp().getString(messageRes))) {
            ThreadUtils.runOnUiThread(new WarningResToast(messageRes));
        }
    }

}
