package app.ui.permission.handler;

import com.dratavel.galleren.ui.fragment.current.QrDownloadFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

/**
 * Pending date download, run once the storage permission has been granted.
 */
public final class DateDownloadAction implements GrantableRequest {
    /**
     * Runs the download with the values captured when the permission request started.
     */
    @Override
    public void proceed() {
        // Only grant() runs here: the permission was already requested by QrDownloadPermissions.
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
        QrDownloadFragment fragment = this.weakTarget.get();
        // If the fragment has been collected, the download is dropped without notice.
        if (fragment == null) {
            return;
        }
        fragment.requestDateDownload(this.yspId, this.date);
    }

    public final String yspId;
    public final String date;

    /**
     * Held weakly so a pending action does not keep the fragment alive.
     */
    public final WeakReference<QrDownloadFragment> weakTarget;

    public DateDownloadAction(QrDownloadFragment target, String yspId, String date) {
        this.yspId = yspId;
        this.date = date;
        this.weakTarget = new WeakReference<>(target);
    }
}
