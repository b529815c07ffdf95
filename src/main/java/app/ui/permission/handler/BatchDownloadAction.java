package app.ui.permission.handler;

import com.dratavel.galleren.ui.fragment.current.QrDownloadFragment;

import java.lang.ref.WeakReference;

import l.j.c.h_2;

import p.a.a_2;

/**
 * Pending batch download, run once the storage permission has been granted.
 */
public final class BatchDownloadAction implements a_2 {
    @Override
    public void a() {
        // If the fragment has been collected, the download is dropped without notice.
        QrDownloadFragment fragment = this.weakTarget.get();
        if (fragment == null) {
            return;
        }
        
        h_2.a(fragment, "weakTarget.get() ?: return");
        fragment.requestBatchDownload(this.yspId, this.etFirst, this.etSec);
    }

    public final String yspId;
    public final String etFirst;
    public final String etSec;

    /**
     * Held weakly so a pending action does not keep the fragment alive.
     */
    public final WeakReference<QrDownloadFragment> weakTarget;

    public BatchDownloadAction(QrDownloadFragment target, String yspId, String etFirst, String etSec) {
        h_2.b(target, "target");
        h_2.b(yspId, "yspId");
        h_2.b(etFirst, "etFirst");
        h_2.b(etSec, "etSec");
        
        this.yspId = yspId;
        this.etFirst = etFirst;
        this.etSec = etSec;
        this.weakTarget = new WeakReference<>(target);
    }
}
