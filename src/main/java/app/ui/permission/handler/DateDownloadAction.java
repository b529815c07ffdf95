package app.ui.permission.handler;

import com.dratavel.galleren.ui.fragment.current.QrDownloadFragment;

import java.lang.ref.WeakReference;

import l.j.c.h_2;

import p.a.a_2;

/**
 * Pending date download, run once the storage permission has been granted.
 */
public final class DateDownloadAction implements a_2 {
    /**
     * Runs the download with the values captured when the permission request started.
     */
    @Override
    public void a() {
        QrDownloadFragment fragment = this.weakTarget.get();
        // If the fragment has been collected, the download is dropped without notice.
        if (fragment == null) {
            return;
        }
        h_2.a(fragment, "weakTarget.get() ?: return");
        fragment.requestDateDownload(this.yspId, this.date);
    }

    public final String yspId;
    public final String date;

    /**
     * Held weakly so a pending action does not keep the fragment alive.
     */
    public final WeakReference<QrDownloadFragment> weakTarget;

    public DateDownloadAction(QrDownloadFragment target, String yspId, String date) {
        h_2.b(target, "target");
        h_2.b(yspId, "yspId");
        h_2.b(date, "date");
       
        this.yspId = yspId;
        this.date = date;
        this.weakTarget = new WeakReference<>(target);
    }
}
