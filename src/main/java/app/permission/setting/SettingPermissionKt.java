/*
 * Runs two settings actions behind runtime permissions: storage write access gates the app version
 * request under request code 8, and camera access gates face verification under code 9. Each
 * request method calls the action directly when the permission is held and otherwise asks for it.
 * handlePermissionResult, given the returned code, runs the same action on grant.
 */
package app.permission.setting;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratavel.galleren.ui.fragment.setting.SettingFragment;

import permissions.dispatcher.PermissionUtils;

/**
 * 设置模块权限处理
 */
public final class SettingPermissionKt {
    public static final String[] storagePermissions =
            new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void requestStoragePermission(SettingFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions((Context)activity, storagePermissions)) {
            target.requestAppVersion();
        } else {
            target.requestPermissions(storagePermissions, 8);
        }
    }

    public static final String[] cameraPermissions =
            new String[] {"android.permission.CAMERA"};

    public static void requestCameraPermission(SettingFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions((Context)activity, cameraPermissions)) {
            target.openFaceVerify();
        } else {
            target.requestPermissions(cameraPermissions, 9);
        }
    }

    public static void handlePermissionResult(SettingFragment target,
                                             int requestCode, int[] grantResults) {
        // A storage denial with no rationale to show, typically after a permanent refusal, gets
        // the storage denied message. A denial that would still show a rationale gets the version
        // check denied message instead.
        switch (requestCode) {
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestAppVersion();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.showStoragePermissionDenied();
                } else {
                    target.showCheckVersionDenied();
                }
                return;
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openFaceVerify();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    // A camera denial that would still show a rationale does nothing, and other
                    // request codes are ignored.
                    target.showCameraPermissionDenied();
                }
        }
    }
}
