package app.cache;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseActivity;
import com.dratavel.galleren.bean.AppUpdateBean;

import h.d.a.a.e_2;
import h.d.a.d.a_2;
import h.d.a.d.dialog.d_2;
import h.j.a.a.b_2;
import h.j.a.a.w;
import h.j.a.a.y;
import app.base.ActivityStackApplication;
import app.base.LoadingDialog;

import j.a.f_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AppUpdater {

    public static void showUpdateWithListener(final AppUpdateBean appUpdateInfo, final BaseActivity activity, e_2 updateCallback) {
        a_2 manager = a_2.b();
        h.d.a.d.b.e_2 listener = h.d.a.d.b.e_2.d();
        listener.c(b_2.a() + "v" + appUpdateInfo.getInfo().getVer());
        listener.a(w.a(R.string.un_forced_update_hint)
                + appUpdateInfo.getInfo().getDesc().replace("\\n", "\n"));
        listener.b(appUpdateInfo.getInfo().getFile());

        h.d.a.d.b.b_2 config = manager.a(listener);
        config.a(true);
        config.a(new h.d.a.a.a_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(int progress) {

            }

            @Override
            public void a(File file) {
                b_2.a(activity, file, 100);
            }
        });

        config.a((d_2) (context, updateListener) -> {
            Dialog dialog = new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_dialog_layout);
            TextView contenet = dialog.findViewById(R.id.tv_msg);
            TextView title = dialog.findViewById(R.id.tv_title);
            contenet.setText(updateListener.a());
            title.setText(updateListener.c());
            return dialog;
        });

        config.a(new h.d.a.d.c.b_2() {
            @Override
            public Dialog a(Context context, int progress, h.d.a.d.b.e_2 listener) {
                return new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            }

            @Override
            public void a(Dialog dialog, int progress, h.d.a.d.b.e_2 listener) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(listener.c());
                ProgressBar pbNumber = dialog.findViewById(R.id.pb);
                pbNumber.setProgress(progress);
                tvProgress.setText(w.a(R.string.versionchecklib_progress, progress));
            }
        });

        // 添加自定义回调
        config.c(updateCallback);

        config.b(false);
        config.b(activity);
    }

    public static void showForcedUpdate(AppUpdateBean appUpdateInfo, BaseActivity activity) {
        a_2 manager = a_2.b();
        h.d.a.d.b.e_2 listener = h.d.a.d.b.e_2.d();
        listener.c(b_2.a() + "v" + appUpdateInfo.getInfo().getVer());
        listener.a(w.a(R.string.forced_update_hint)
                + appUpdateInfo.getInfo().getDesc().replace("\\n", "\n"));
        listener.b(appUpdateInfo.getInfo().getFile());

        h.d.a.d.b.b_2 config = manager.a(listener);
        config.a(true);
        config.a((h.d.a.d.c.e_2) () -> {
            y.a(R.string.cancel_force_update_tips);

            // 2 秒后退出应用
            activity.addDisposable(f_2.a(2000L, TimeUnit.MILLISECONDS).a(j.a.v.c.a_2.a()).c(tick -> {
                        ActivityStackApplication.exitApp();
                    }
            ));
        });
        config.a((d_2) (context, updateListener) -> {
            Dialog dialog = new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_dialog_layout);
            TextView contenet = dialog.findViewById(R.id.tv_msg);
            TextView title = dialog.findViewById(R.id.tv_title);
            contenet.setText(updateListener.a());
            title.setText(updateListener.c());
            return dialog;
        });
        config.a(new h.d.a.d.c.b_2() {
            @Override
            public Dialog a(Context context, int progress, h.d.a.d.b.e_2 listener) {
                return new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            }

            @Override
            public void a(Dialog dialog, int progress, h.d.a.d.b.e_2 listener) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(listener.c());
                ProgressBar pbNumber = dialog.findViewById(R.id.pb);
                pbNumber.setProgress(progress);
                tvProgress.setText(w.a(R.string.versionchecklib_progress, progress));
            }
        });
        config.b(false);
        config.b(activity);
    }

    public static void showUpdateWithCallback(final AppUpdateBean appUpdateInfo, final BaseActivity activity, h.d.a.d.c.e_2 callback) {
        a_2 manager = a_2.b();
        h.d.a.d.b.e_2 listener = h.d.a.d.b.e_2.d();
        listener.c(b_2.a() + "v" + appUpdateInfo.getInfo().getVer());
        listener.a(w.a(R.string.forced_update_hint)
                + appUpdateInfo.getInfo().getDesc().replace("\\n", "\n"));
        listener.b(appUpdateInfo.getInfo().getFile());

        h.d.a.d.b.b_2 config = manager.a(listener);
        config.a(true);
        config.a(callback);
        config.a((d_2) (context, updateListener) -> {
            Dialog dialog = new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_dialog_layout);
            TextView contenet = dialog.findViewById(R.id.tv_msg);
            TextView title = dialog.findViewById(R.id.tv_title);
            contenet.setText(updateListener.a());
            title.setText(updateListener.c());
            return dialog;
        });
        config.a(new h.d.a.d.c.b_2() {
            @Override
            public Dialog a(Context context, int progress, h.d.a.d.b.e_2 listener) {
                return new LoadingDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            }

            @Override
            public void a(Dialog dialog, int progress, h.d.a.d.b.e_2 listener) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                TextView tvTitle = dialog.findViewById(R.id.tv_title);
                tvTitle.setText(listener.c());
                ProgressBar pbNumber = dialog.findViewById(R.id.pb);
                pbNumber.setProgress(progress);
                tvProgress.setText(w.a(R.string.versionchecklib_progress, progress));
            }
        });
        config.b(false);
        config.b(activity);
    }
}
