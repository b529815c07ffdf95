package app.ui.permission.handler;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratavel.galleren.ui.fragment.current.QrDownloadFragment;

import java.util.Arrays;

import l.j.c.h_2;

import p.a.a_2;
import p.a.c_2;

/**
 * Storage permission handling for the QR code downloads.
 */
 public final class QrDownloadPermissions {
    /**
     * Codes 4 and 5 keep the two download results apart; they must differ from other codes this
     * fragment uses.
     */
    private static final int REQUEST_BATCH_YSP = 4;
    private static final int REQUEST_BATCH_DATE_YSP = 5;

    public static final String[] BATCH_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Static, so only one batch download can be pending; a second request before the result
     * replaces the first.
     */
    public static a_2 pendingBatchDownload;

    public static final void allowBatchDownloadWithPermissionCheck(QrDownloadFragment $this$allowBatchDownloadWithPermissionCheck, String yspId,
            String etFirst, String etSec) {
        h_2.b($this$allowBatchDownloadWithPermissionCheck, "$this$allowBatchDownloadWithPermissionCheck");
        h_2.b(yspId, "yspId");
        h_2.b(etFirst, "etFirst");
        h_2.b(etSec, "etSec");

        FragmentActivity activity = $this$allowBatchDownloadWithPermissionCheck.requireActivity();
        // A copy of the array is checked, so the shared constant is not passed on directly.
        if (c_2.a((Context) activity, (String[]) 
        Arrays.copyOf(BATCH_PERMISSIONS, BATCH_PERMISSIONS.length))) {
            $this$allowBatchDownloadWithPermissionCheck.requestBatchDownload(yspId, etFirst, etSec);
        } else {
            // Saved before requesting so the result handler can run it on a grant.
            pendingBatchDownload = new BatchDownloadAction($this$allowBatchDownloadWithPermissionCheck, yspId, etFirst, etSec);
            $this$allowBatchDownloadWithPermissionCheck.requestPermissions(BATCH_PERMISSIONS, REQUEST_BATCH_YSP);
        }
    }
    
    /**
     * Static, so only one date download can be pending; a newer request replaces the older one.
     */
    public static a_2 pendingDateDownload;

    public static final String[] BATCH_DATE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final void allowBatchDownloadByDateWithPermissionCheck(QrDownloadFragment $this$allowBatchDownloadByDateWithPermissionCheck, String yspId, String date) {
        h_2.b($this$allowBatchDownloadByDateWithPermissionCheck, "$this$allowBatchDownloadByDateWithPermissionCheck");
        h_2.b(yspId, "yspId");
        h_2.b(date, "date");

        FragmentActivity activity = $this$allowBatchDownloadByDateWithPermissionCheck.requireActivity();
        if (c_2.a((Context) activity, (String[])
         Arrays.copyOf(BATCH_DATE_PERMISSIONS, BATCH_DATE_PERMISSIONS.length))) {
            $this$allowBatchDownloadByDateWithPermissionCheck.requestDateDownload(yspId, date);
        } else {
            // Saved before requesting so the result handler can run it on a grant.
            pendingDateDownload = new DateDownloadAction($this$allowBatchDownloadByDateWithPermissionCheck, yspId, date);
            $this$allowBatchDownloadByDateWithPermissionCheck.requestPermissions(BATCH_DATE_PERMISSIONS, REQUEST_BATCH_DATE_YSP);
        }
    }

    public static final void handlePermissionResult(QrDownloadFragment $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        h_2.b($this$onRequestPermissionsResult, "$this$onRequestPermissionsResult");
        h_2.b(grantResults, "grantResults");
        switch (requestCode) {
            case REQUEST_BATCH_YSP:
                // On a grant, the pending download runs if one is stored; a null field means
                // nothing happens.
                if (c_2.a(Arrays.copyOf(grantResults, grantResults.length))) {
                    a_2 pendingBatchDownload = QrDownloadPermissions.pendingBatchDownload;
                    if (pendingBatchDownload != null) {
                        pendingBatchDownload.a();
                    }
                } else if (!c_2.a($this$onRequestPermissionsResult, 
                (String[]) Arrays.copyOf(BATCH_PERMISSIONS, BATCH_PERMISSIONS.length))) {
                    $this$onRequestPermissionsResult.showPermissionDialog();
                } else {
                    $this$onRequestPermissionsResult.showPermissionDeniedHint();
                }
                // Cleared after every result for this code, granted or not, so a stale action
                // never runs later.
                pendingBatchDownload = null;
                break;
            case REQUEST_BATCH_DATE_YSP:
                if (c_2.a(Arrays.copyOf(grantResults, grantResults.length))) {
                    a_2 pendingDateDownload = QrDownloadPermissions.pendingDateDownload;
                    if (pendingDateDownload != null) {
                        pendingDateDownload.a();
                    }
                } else if (!c_2.a($this$onRequestPermissionsResult, 
                (String[]) Arrays.copyOf(BATCH_DATE_PERMISSIONS, BATCH_DATE_PERMISSIONS.length))) {
                    $this$onRequestPermissionsResult.showPermissionDialog();
                } else {
                    $this$onRequestPermissionsResult.showPermissionDeniedHint();
                }
                // Cleared after every result for this code, granted or not.
                pendingDateDownload = null;
                break;
            default:
                break;
        }
    }
}
