package h.d.a.d.update;

import android.content.Context;

import com.allenliu.versionchecklib.R;

import h.d.a.b.ApkUtils;
import h.d.a.c.AppLog;
import h.d.a.d.UpdateManager;
import h.d.a.d.b.UpdateConfig;

import java.io.File;

/**
 *
 * apk清理类，提供删除apk
 */
public class ApkCleaner {

    public Context context;
    public UpdateConfig config;

    public ApkCleaner(Context context, UpdateConfig config) {
        this.context = context;
        this.config = config;
    }

    public void deleteOldApk() {
        try {
            // The apk name comes from a string resource formatted with the package name. It is
            // appended directly, so the download path must end with a separator.
            String path = config.getDownloadPath() + context.getString(R.string.versionchecklib_download_apkname, context.getPackageName());

            // Only an apk that fails validation is deleted; a valid one is kept.
            if (!ApkUtils.isApkValid(context, path)) {
                AppLog.log( "删除本地apk");
                File file = new File(path);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新完成，通知回调并重置更新管理器
     */
    public void finishUpdate() {
        // The manager is reset only when a completion callback is set.
        if (config.getCompleteCallback() != null) {
            config.getCompleteCallback().onComplete();
            UpdateManager.getInstance().reset();
        }
    }

}
