package app.permission.web;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratavel.galleren.ui.fragment.web.QrFragment;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class QrPermissionKt {
    public static final String[] galleryPermissions =
            new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Opens the gallery at once when both storage permissions are held. Otherwise it requests them
     * under code 6.
     */
    public static final void requestGalleryPermission(QrFragment $this$openGalleryWithPermissionCheck) {
        FragmentActivity activity = $this$openGalleryWithPermissionCheck.requireActivity();
        String[] permissions = galleryPermissions;
        if (PermissionUtils.hasSelfPermissions((Context)activity, (String[])Arrays.copyOf(permissions, permissions.length))) {
            $this$openGalleryWithPermissionCheck.openGallery();
        } else {
            $this$openGalleryWithPermissionCheck.requestPermissions(galleryPermissions, 6);
        }

    }

    /**
     * Only code 6 is handled.
     */
    public static final void handleGalleryPermissionResult(QrFragment $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        if (requestCode == 6) {
            // Opens the gallery only if every permission was granted.
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.openGallery();
            } else {
                String[] permission = galleryPermissions;
                // The hint appears only when the system will no longer ask. An ordinary denial is
                // silent.
                if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, (String[])Arrays.copyOf(permission, permission.length))) {
                    $this$onRequestPermissionsResult.showStoragePermissionHint();
                }
            }
        }

    }
}
