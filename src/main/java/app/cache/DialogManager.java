/*
 * Builds and tears down the app's modal UI: a message dialog, two confirm dialogs and a loading
 * popup. A single shared instance holds weak references to whatever it last showed, so it does not
 * keep a closed screen's views alive. Every show method first calls dismissSafely, which closes
 * anything still showing, and then builds and shows its own item. When called on the main thread,
 * the old dialogs are gone before the new one appears. messageDialog tracks showDialog;
 * dismissDialog is shared by the other two dialogs; loadingView tracks the popup.
 */
package app.cache;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.widgt.popwindow.LoadingPopView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.ref.WeakReference;

import razerdp.basepopup.BasePopupWindow;

/*
 * 控制Dialog的生成以及销毁
 */

public class DialogManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    public static volatile DialogManager instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Weak references let a dialog and its Context be collected once nothing else holds them;
     * get() may then return null, which dismissAll checks for.
     */
    public WeakReference<SweetAlertDialog> messageDialog;
    public WeakReference<SweetAlertDialog> dismissDialog;
    public WeakReference<LoadingPopView> loadingView;

    /**
     * 展示通用消息通知Dialog
     */
    public void showDialog(Context context, String msg, int style, boolean isCanceledOnTouch, SweetAlertDialog.OnSweetClickListener commit) {
        dismissSafely();
        SweetAlertDialog dialog = new SweetAlertDialog(context, style);
        messageDialog = new WeakReference<>(dialog);
        dialog.setTitle(R.string.hint);
        dialog.setCustomImage(R.mipmap.ic_logo);
        dialog.setConfirmButton(R.string.common_commit, commit);
        dialog.showContentText(true);
        dialog.setContentText(msg);
        dialog.showCancelButton(isCanceledOnTouch);
        dialog.setCancelable(isCanceledOnTouch);
        dialog.show();
    }


    /**
     * Dialogs may only be touched on the main thread. Off it, dismissAll is posted to the main
     * looper and runs later, after this method has returned.
     */
    public void dismissSafely() {
        if (isMainThread()) {
            dismissAll();
        } else {
            new Handler(Looper.getMainLooper()).post(this::dismissAll);
        }
    }


    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 显示通用dialog
     */
    public void showMessageDialog(Context mContext, int msgId, int style, boolean isClick, SweetAlertDialog.OnSweetClickListener commit) {
        dismissSafely();
        SweetAlertDialog dialog = new SweetAlertDialog(mContext, style);
        dismissDialog = new WeakReference<>(dialog);
        dialog.setCustomImage(R.mipmap.ic_logo);
        dialog.setTitle(R.string.hint);
        dialog.setConfirmButton(R.string.common_commit, commit);
        dialog.showContentText(true);
        dialog.setContentText(StringUtils.getString(msgId));
        dialog.setCancelButton(R.string.common_dismiss, Dialog::dismiss);
        dialog.setCancelable(isClick);
        dialog.show();
    }

    /**
     * 显示消息通用Dialog
     *
     * @param msgId           内容
     * @param style           style
     * @param isClick         是否可取消
     * @param commit          点击确定监听
     * @param cancel          点击取消监听
     * @param onDialogDismiss 消失监听
     */
    public void showDialogWithListener(Context mContext, String msgId, int style, boolean isClick, SweetAlertDialog.OnSweetClickListener commit, SweetAlertDialog.OnSweetClickListener cancel, DialogInterface.OnDismissListener onDialogDismiss) {
        dismissSafely();
        dismissDialog = new WeakReference<>(new SweetAlertDialog(mContext, style));
        // Reads back the dialog just stored; the local variable keeps it strongly reachable while
        // it is set up.
        SweetAlertDialog dialog = dismissDialog.get();
        dialog.setCustomImage(R.drawable.ic_logo);
        dialog.setTitle(R.string.hint);
        dialog.setConfirmButton(R.string.common_commit, commit);
        dialog.showContentText(true);
        dialog.setContentText(msgId);
        dialog.setCancelButton(R.string.common_dismiss, cancel);
        dialog.setCancelable(isClick);
        dialog.setOnDismissListener(onDialogDismiss);
        dialog.show();
    }

    /**
     * 显示Loading
     */
    public void showLoading(Context mContext, String content) {
        dismissSafely();
        loadingView = new WeakReference<>(new LoadingPopView(mContext));
        BasePopupWindow popupWindow = loadingView.get();
        popupWindow.setOutSideDismiss(false);
        popupWindow.setBackPressEnable(false);
        ((TextView) popupWindow.findViewById(R.id.loading_text)).setText(TextUtils.isEmpty(content) ? mContext.getString(R.string.common_dialog_loading) : content);
        popupWindow.setPopupGravity(Gravity.CENTER);
        // Any failure to show the popup, for example on a finishing window, is printed and
        // swallowed, so callers get no signal.
        try {
            popupWindow.showPopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tracked item is dismissed and its reference cleared only if it is still showing; a
     * reference to a closed item is left as is. One shared try block means an exception in an
     * earlier step skips the later ones.
     */
    public final void dismissAll() {
        try {
            if (dismissDialog != null && dismissDialog.get() != null && dismissDialog.get().isShowing()) {
                dismissDialog.get().dismiss();
                dismissDialog.clear();
            }

            if (messageDialog != null && messageDialog.get() != null && messageDialog.get().isShowing()) {
                messageDialog.get().dismiss();
                messageDialog.clear();
            }

            if (loadingView != null && loadingView.get() != null && loadingView.get().isShowing()) {
                loadingView.get().dismiss();
                loadingView.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
