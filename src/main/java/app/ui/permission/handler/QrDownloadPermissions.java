/*
 * Runs two QR download actions of a QrDownloadFragment behind storage permission: a batch download
 * by two fields and a download by date. Each check method downloads at once when read and write
 * storage are held. Otherwise it stores a pending action in a static field and has the fragment
 * request permission with that action's code. handlePermissionResult, fed from the fragment's
 * result, runs the stored action on grant and shows a dialog or a hint on denial. It clears the
 * field in either case.
 */
package app.ui.permission.handler;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratavel.galleren.ui.fragment.current.QrDownloadFragment;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage permission handling for the QR code downloads.
 */
 public final class QrDownloadPermissions {
    /**
     * Codes 4 and 5 select which pending field handlePermissionResult replays.
     */
    private static final int REQUEST_BATCH_YSP = 4;
    private static final int REQUEST_BATCH_DATE_YSP = 5;

    public static final String[] BATCH_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * This field is static and shared, so a second check made before the first result arrives
     * replaces the earlier pending download.
     */
    public static GrantableRequest pendingBatchDownload;

    public static final void allowBatchDownloadWithPermissionCheck(QrDownloadFragment target, String yspId,
            String etFirst, String etSec) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions((Context) activity, (String[]) 
        Arrays.copyOf(BATCH_PERMISSIONS, BATCH_PERMISSIONS.length))) {
            target.requestBatchDownload(yspId, etFirst, etSec);
        } else {
            pendingBatchDownload = new BatchDownloadAction(target, yspId, etFirst, etSec);
            target.requestPermissions(BATCH_PERMISSIONS, REQUEST_BATCH_YSP);
        }
    }
    
    public static GrantableRequest pendingDateDownload;

    public static final String[] BATCH_DATE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final void allowBatchDownloadByDateWithPermissionCheck(QrDownloadFragment target, String yspId, String date) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions((Context) activity, (String[])
         Arrays.copyOf(BATCH_DATE_PERMISSIONS, BATCH_DATE_PERMISSIONS.length))) {
            target.requestDateDownload(yspId, date);
        } else {
            pendingDateDownload = new DateDownloadAction(target, yspId, date);
            target.requestPermissions(BATCH_DATE_PERMISSIONS, REQUEST_BATCH_DATE_YSP);
        }
    }

    public static final void handlePermissionResult(QrDownloadFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_BATCH_YSP:
                // On grant, the pending action calls back into the fragment it holds weakly, which
                // need not be target.
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    GrantableRequest pendingBatchDownload = QrDownloadPermissions.pendingBatchDownload;
                    if (pendingBatchDownload != null) {
                        pendingBatchDownload.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, 
                (String[]) Arrays.copyOf(BATCH_PERMISSIONS, BATCH_PERMISSIONS.length))) {
                    // After a denial, a missing rationale means the user will not be asked again,
                    // so the dialog is shown. When a rationale is due, only the hint is shown.
                    target.showPermissionDialog();
                } else {
                    target.showPermissionDeniedHint();
                }
                // The field is cleared on every outcome, so a stored download runs at most once,
                // and a later result for the same code finds nothing to run.
                pendingBatchDownload = null;
                break;
            case REQUEST_BATCH_DATE_YSP:
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    GrantableRequest pendingDateDownload = QrDownloadPermissions.pendingDateDownload;
                    if (pendingDateDownload != null) {
                        pendingDateDownload.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, 
                (String[]) Arrays.copyOf(BATCH_DATE_PERMISSIONS, BATCH_DATE_PERMISSIONS.length))) {
                    target.showPermissionDialog();
                } else {
                    target.showPermissionDeniedHint();
                }
                pendingDateDownload = null;
                break;
            default:
                break;
        }
    }
}
