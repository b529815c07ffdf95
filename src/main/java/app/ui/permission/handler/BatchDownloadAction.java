/*
 * Holds the arguments of a batch QR download while storage permission is requested. grant()
 * replays them by calling requestBatchDownload on the fragment, if it is still reachable.
 * QrDownloadPermissions creates this object and calls grant() only on a granted result.
 */
package app.ui.permission.handler;

import com.dratavel.galleren.ui.fragment.current.QrDownloadFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

public final class BatchDownloadAction implements GrantableRequest {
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
        // The fragment is held weakly, so grant() does nothing if the fragment has been collected
        // in the meantime.
        if (fragment == null) {
            return;
        }
        fragment.requestBatchDownload(this.yspId, this.etFirst, this.etSec);
    }

    public final String yspId;
    public final String etFirst;
    public final String etSec;

    public final WeakReference<QrDownloadFragment> weakTarget;

    public BatchDownloadAction(QrDownloadFragment target, String yspId, String etFirst, String etSec) {
        this.yspId = yspId;
        this.etFirst = etFirst;
        this.etSec = etSec;
        this.weakTarget = new WeakReference<>(target);
    }
}
