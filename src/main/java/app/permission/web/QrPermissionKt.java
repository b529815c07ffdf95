/*
 * Opens the gallery from the QR screen only with both storage permissions, asking for them under
 * request code 6 when they are missing. handleGalleryPermissionResult opens the gallery when that
 * code returns fully granted.
 */
package app.permission.web;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratavel.galleren.ui.fragment.web.QrFragment;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class QrPermissionKt {
    public static final String[] galleryPermissions =
            new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final void requestGalleryPermission(QrFragment target) {
        FragmentActivity activity = target.requireActivity();
        String[] permissions = galleryPermissions;
        if (PermissionUtils.hasSelfPermissions((Context)activity, (String[])Arrays.copyOf(permissions, permissions.length))) {
            target.openGallery();
        } else {
            target.requestPermissions(galleryPermissions, 6);
        }

    }

    public static final void handleGalleryPermissionResult(QrFragment target, int requestCode, int[] grantResults) {
        if (requestCode == 6) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                target.openGallery();
            } else {
                String[] permission = galleryPermissions;
                // On denial, the storage hint appears only if no rationale should be shown,
                // typically after a permanent refusal; otherwise the denial passes silently.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, (String[])Arrays.copyOf(permission, permission.length))) {
                    target.showStoragePermissionHint();
                }
            }
        }

    }
}
