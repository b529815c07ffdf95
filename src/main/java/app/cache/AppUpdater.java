/*
 * Builds and starts in-app APK update flows with the AllenVersionChecker library. All three public
 * methods follow the same steps. They fill a UIData with title, notes and download URL, wrap it in
 * a DownloadBuilder through downloadOnly, attach custom dialogs for the prompt and the download
 * progress, then call executeMission on the activity. They differ in the hint text and in what
 * happens when the user declines: a caller's cancel listener, a built-in toast followed by app
 * exit, or a caller's force-update callback. No state is kept between calls.
 */
package app.cache;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.AppUpdateBean;

import com.allenliu.versionchecklib.v2.dialog.Callback;
import com.allenliu.versionchecklib.v2.dialog.DialogProvider;
import app.base.ActivityStackApplication;
import app.base.LoadingDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AppUpdater {

    /**
     * Optional update: uses the non-forced hint and passes the user's decline to updateCallback,
     * with no force-update listener set. It is the only variant that sets an APK download
     * listener, so it alone starts the installer from this class.
     */
    public static void showUpdateWithListener(final AppUpdateBean appUpdateInfo, final BaseActivity activity, OnCancelListener updateCallback) {
        AllenVersionChecker manager = AllenVersionChecker.getInstance();
        UIData listener = UIData.create();
        // The title is the app name, the letter v and the version with no spaces, e.g. name App
        // and version 2.1 give Appv2.1.
        listener.setTitle(AppUtils.getAppName() + "v" + appUpdateInfo.getInfo().getVer());
        // The release notes may hold the two characters backslash and n instead of a newline.
        // replace turns each such pair into a real line break before the notes are appended after
        // the hint string.
        listener.setContent(StringUtils.getString(R.string.un_forced_update_hint)
                + appUpdateInfo.getInfo().getDesc().replace("\\n", "\n"));
        listener.setDownloadUrl(appUpdateInfo.getInfo().getFile());

        DownloadBuilder config = manager.downloadOnly(listener);
        // Asks the library to download again rather than reuse a file it already has. Every
        // variant sets this.
        config.setForceRedownload(true);
        config.setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloadFail() {

            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadSuccess(File file) {
                // Launches the install intent for the downloaded file. Request code 100 is the
                // only one used in this class, so the activity's result handler can match on it.
                activity.startActivityForResult(IntentUtils.getInstallAppIntent(file), 100);
            }
        });

        // Replaces the library's prompt with a LoadingDialog built from custom_dialog_layout,
        // filled from the UIData created above. The same lambda appears in all three methods, so a
        // layout change must be made in each.
        config.setCustomVersionDialogListener((DialogProvider) (context, updateListener) -> {
            Dialog dialog = new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_dialog_layout);
            TextView contenet = dialog.findViewById(R.id.tv_msg);
            TextView title = dialog.findViewById(R.id.tv_title);
            contenet.setText(updateListener.getContent());
            title.setText(updateListener.getTitle());
            return dialog;
        });

        // createDialog only builds the empty progress dialog. updateDialog fills the title, the
        // bar and the text on each progress report, e.g. progress 42 is set on the bar and passed
        // as the format argument of versionchecklib_progress.
        config.setCustomDownloadingDialogListener(new com.allenliu.versionchecklib.v2.dialog.DialogManager() {
            @Override
            public Dialog createDialog(Context context, int progress, UIData listener) {
                return new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            }

            @Override
            public void updateDialog(Dialog dialog, int progress, UIData listener) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(listener.getTitle());
                ProgressBar pbNumber = dialog.findViewById(R.id.pb);
                pbNumber.setProgress(progress);
                tvProgress.setText(StringUtils.getString(R.string.versionchecklib_progress, progress));
            }
        });

        // 添加自定义回调
        config.setOnCancelListener(updateCallback);

        // Progress is shown only in the custom dialog, not as a system notification.
        config.setShowNotification(false);
        config.executeMission(activity);
    }

    /**
     * Mandatory update: uses the forced hint. If the user declines, it shows
     * cancel_force_update_tips and exits the whole app 2000 ms later. No cancel listener is set
     * here.
     */
    public static void showForcedUpdate(AppUpdateBean appUpdateInfo, BaseActivity activity) {
        AllenVersionChecker manager = AllenVersionChecker.getInstance();
        UIData listener = UIData.create();
        listener.setTitle(AppUtils.getAppName() + "v" + appUpdateInfo.getInfo().getVer());
        listener.setContent(StringUtils.getString(R.string.forced_update_hint)
                + appUpdateInfo.getInfo().getDesc().replace("\\n", "\n"));
        listener.setDownloadUrl(appUpdateInfo.getInfo().getFile());

        DownloadBuilder config = manager.downloadOnly(listener);
        config.setForceRedownload(true);
        // Runs when the user declines the forced update. The timer subscription is handed to
        // activity.addDisposable and observed on the main thread, where exitApp is called after
        // the delay.
        config.setForceUpdateListener((Callback) () -> {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.cancel_force_update_tips);

            // 2 秒后退出应用
            activity.addDisposable(Flowable.timer(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                        ActivityStackApplication.exitApp();
                    }
            ));
        });
        config.setCustomVersionDialogListener((DialogProvider) (context, updateListener) -> {
            Dialog dialog = new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_dialog_layout);
            TextView contenet = dialog.findViewById(R.id.tv_msg);
            TextView title = dialog.findViewById(R.id.tv_title);
            contenet.setText(updateListener.getContent());
            title.setText(updateListener.getTitle());
            return dialog;
        });
        config.setCustomDownloadingDialogListener(new com.allenliu.versionchecklib.v2.dialog.DialogManager() {
            @Override
            public Dialog createDialog(Context context, int progress, UIData listener) {
                return new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            }

            @Override
            public void updateDialog(Dialog dialog, int progress, UIData listener) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(listener.getTitle());
                ProgressBar pbNumber = dialog.findViewById(R.id.pb);
                pbNumber.setProgress(progress);
                tvProgress.setText(StringUtils.getString(R.string.versionchecklib_progress, progress));
            }
        });
        config.setShowNotification(false);
        config.executeMission(activity);
    }

    /**
     * Uses the same forced hint and dialogs as showForcedUpdate, but the decline action is
     * whatever callback the caller passes in.
     */
    public static void showUpdateWithCallback(final AppUpdateBean appUpdateInfo, final BaseActivity activity, Callback callback) {
        AllenVersionChecker manager = AllenVersionChecker.getInstance();
        UIData listener = UIData.create();
        listener.setTitle(AppUtils.getAppName() + "v" + appUpdateInfo.getInfo().getVer());
        listener.setContent(StringUtils.getString(R.string.forced_update_hint)
                + appUpdateInfo.getInfo().getDesc().replace("\\n", "\n"));
        listener.setDownloadUrl(appUpdateInfo.getInfo().getFile());

        DownloadBuilder config = manager.downloadOnly(listener);
        config.setForceRedownload(true);
        config.setForceUpdateListener(callback);
        config.setCustomVersionDialogListener((DialogProvider) (context, updateListener) -> {
            Dialog dialog = new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_dialog_layout);
            TextView contenet = dialog.findViewById(R.id.tv_msg);
            TextView title = dialog.findViewById(R.id.tv_title);
            contenet.setText(updateListener.getContent());
            title.setText(updateListener.getTitle());
            return dialog;
        });
        config.setCustomDownloadingDialogListener(new com.allenliu.versionchecklib.v2.dialog.DialogManager() {
            @Override
            public Dialog createDialog(Context context, int progress, UIData listener) {
                return new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            }

            @Override
            public void updateDialog(Dialog dialog, int progress, UIData listener) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(listener.getTitle());
                ProgressBar pbNumber = dialog.findViewById(R.id.pb);
                pbNumber.setProgress(progress);
                tvProgress.setText(StringUtils.getString(R.string.versionchecklib_progress, progress));
            }
        });
        config.setShowNotification(false);
        config.executeMission(activity);
    }
}
