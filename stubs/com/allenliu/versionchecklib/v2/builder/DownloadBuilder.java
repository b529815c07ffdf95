// Stand-in for CheckVersionLib's com.allenliu.versionchecklib.v2.builder.DownloadBuilder (2.2.x):
// one update mission. executeMission shows the version dialog (the custom one if given); its commit
// button (id versionchecklib_version_dialog_commit) downloads the APK with v2.download.DownloadHelper
// over OkHttp while the downloading dialog shows the progress, then hands the file to the
// APKDownloadListener (without one, it starts the install itself). Cancel (button
// versionchecklib_version_dialog_cancel, back key) or a failed download calls the OnCancelListener
// and then, through v2.update.ApkCleaner, the ForceUpdateListener (v2.dialog.Callback).
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allenliu.versionchecklib.R;
import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.DownloadListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.core.DownloadManager;
import com.allenliu.versionchecklib.core.http.AllenHttp;
import com.blankj.utilcode.util.IntentUtils;

import java.io.File;

import com.allenliu.versionchecklib.v2.dialog.Callback;
import com.allenliu.versionchecklib.v2.dialog.DialogManager;
import com.allenliu.versionchecklib.v2.dialog.DialogProvider;
import com.allenliu.versionchecklib.v2.download.DownloadHelper;
import com.allenliu.versionchecklib.v2.update.ApkCleaner;

/**
 * Holds one mission's settings and dialog state. executeMission must run first, because it sets
 * the context and the default download folder that onCommit, apkName and onUserCancel read. The
 * cancelled flag, once set by cancel, makes every later download callback and onUserCancel return
 * without acting.
 */
public class DownloadBuilder {
    private UIData versionBundle;
    private APKDownloadListener apkDownloadListener;
    private DialogProvider customVersionDialogListener;
    private DialogManager customDownloadingDialogListener;
    private Callback forceUpdateListener;
    private OnCancelListener onCancelListener;
    private RequestVersionBuilder requestVersionBuilder;
    private boolean forceRedownload;
    private boolean showNotification = true;
    private String downloadAPKPath;

    private Context context;
    private Dialog versionDialog;
    private Dialog downloadingDialog;
    private boolean cancelled;

    public DownloadBuilder(UIData versionBundle) {
        this.versionBundle = versionBundle;
    }

    /** The version to offer, when it is known only after the builder was made (a version request). */
    public DownloadBuilder setVersionBundle(UIData versionBundle) {
        this.versionBundle = versionBundle;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(DialogProvider customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(DialogManager customDownloadingDialogListener) {
        this.customDownloadingDialogListener = customDownloadingDialogListener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(Callback forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /** true: always download again, even if a valid APK is already in the download folder. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    /** The stand-in shows no notification; the downloading dialog is its only progress display. */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public Callback getForceUpdateListener() {
        return forceUpdateListener;
    }

    public RequestVersionBuilder getRequestVersionBuilder() {
        return requestVersionBuilder;
    }

    /** The folder (ending in a separator) the APK is downloaded into. */
    public String getDownloadAPKPath() {
        return downloadAPKPath;
    }

    /** Starts the mission; call on the main thread with an activity context. */
    public void executeMission(Context context) {
        this.context = context;
        if (downloadAPKPath == null) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            downloadAPKPath = new File(base, "AllenVersionPath").getAbsolutePath() + File.separator;
        }
        if (customVersionDialogListener != null) {
            versionDialog = customVersionDialogListener.createDialog(context, versionBundle);
            View commit = versionDialog.findViewById(R.id.versionchecklib_version_dialog_commit);
            if (commit != null) {
                commit.setOnClickListener(v -> onCommit());
            }
            View cancel = versionDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
            if (cancel != null) {
                cancel.setOnClickListener(v -> versionDialog.cancel());
            }
            versionDialog.setOnCancelListener(d -> onUserCancel());
        } else {
            versionDialog = new AlertDialog.Builder(context)
                    .setTitle(versionBundle.getTitle())
                    .setMessage(versionBundle.getContent())
                    .setPositiveButton(android.R.string.ok, (d, w) -> onCommit())
                    .setNegativeButton(android.R.string.cancel, (d, w) -> onUserCancel())
                    .setOnCancelListener(d -> onUserCancel())
                    .create();
        }
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.show();
    }

    private void onCommit() {
        if (versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        String apkPath = downloadAPKPath + apkName();
        if (!forceRedownload && DownloadManager.checkAPKIsExists(context, apkPath)) {
            installed(new File(apkPath));
            return;
        }
        new ApkCleaner(context, this).deleteOldApk();
        DownloadHelper.download(versionBundle.getDownloadUrl(), downloadAPKPath, apkName(), new DownloadListener() {
            @Override
            public void onCheckerStartDownload() {
                if (cancelled) return;
                if (customDownloadingDialogListener != null) {
                    downloadingDialog = customDownloadingDialogListener.createDialog(context, 0, versionBundle);
                    downloadingDialog.setCancelable(false);
                    customDownloadingDialogListener.updateDialog(downloadingDialog, 0, versionBundle);
                    downloadingDialog.show();
                }
            }

            @Override
            public void onCheckerDownloading(int progress) {
                if (cancelled) return;
                if (downloadingDialog != null) {
                    customDownloadingDialogListener.updateDialog(downloadingDialog, progress, versionBundle);
                }
                if (apkDownloadListener != null) {
                    apkDownloadListener.onDownloading(progress);
                }
            }

            @Override
            public void onCheckerDownloadSuccess(File file) {
                if (cancelled) return;
                dismissDownloading();
                installed(file);
            }

            @Override
            public void onCheckerDownloadFail() {
                if (cancelled) return;
                dismissDownloading();
                if (apkDownloadListener != null) {
                    apkDownloadListener.onDownloadFail();
                }
                onUserCancel();
            }
        });
    }

    private void installed(File file) {
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloadSuccess(file);
        } else {
            context.startActivity(IntentUtils.getInstallAppIntent(file));
        }
    }

    private String apkName() {
        return context.getString(R.string.versionchecklib_download_apkname, context.getPackageName());
    }

    private void onUserCancel() {
        if (cancelled) return;
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
        new ApkCleaner(context, this).finishUpdate();
    }

    private void dismissDownloading() {
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
        downloadingDialog = null;
    }

    /**
     * Ends this mission (AllenVersionChecker.cancelAllMission): its dialogs close, its download
     * stops and no listener hears of it again.
     */
    public void cancel() {
        cancelled = true;
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        dismissDownloading();
        if (versionBundle != null && versionBundle.getDownloadUrl() != null) {
            for (okhttp3.Call call : AllenHttp.getHttpClient().dispatcher().runningCalls()) {
                if (call.request().url().toString().equals(versionBundle.getDownloadUrl())) {
                    call.cancel();
                }
            }
        }
    }
}
