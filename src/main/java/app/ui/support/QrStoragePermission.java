/*
 * Gates saving of the QR code image in QrGalleRenActivity behind read and write storage
 * permission. requestStoragePermission calls onStoragePermissionGranted at once when both are
 * held, and otherwise asks for them through the activity with code 7. handlePermissionResult, fed
 * from the activity's permission result, calls onStoragePermissionGranted on grant.
 */
package app.ui.support;

import android.Manifest;
import android.content.Context;

import com.dratavel.galleren.ui.activity.QrGalleRenActivity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Storage permission handling for saving the QR code image.
 */
public final class QrStoragePermission {
    private static final int REQUEST_SAVE_EWM = 7;

    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestStoragePermission(QrGalleRenActivity target) {
        // Already granted: continue directly
        if (PermissionUtils.hasSelfPermissions((Context) target, STORAGE_PERMISSIONS)) {
            target.onStoragePermissionGranted();
            return;
        }
        // ActivityCompat delivers the result to the activity's onRequestPermissionsResult, which
        // must pass it on to handlePermissionResult.
        ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_SAVE_EWM);
    }
    
    public static void handlePermissionResult(QrGalleRenActivity target, int requestCode, int[] grantResult) {
        switch (requestCode) {
            case REQUEST_SAVE_EWM:
                // A denial reaches onStoragePermissionDenied only when no rationale is due;
                // otherwise nothing is called.
                if (PermissionUtils.verifyPermissions(grantResult)) {
                    target.onStoragePermissionGranted();
                }else {
                    // Permission Denied
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
