/*
 * Gates four web screen actions on runtime permissions, each with its own request code. Code 11
 * opens the image picker and 12 the multi-image picker after storage access, 13 starts video
 * capture after camera access, and 14 sends a QR batch after storage access. When the permissions
 * are already held, the action runs at once. Otherwise the fragment asks, and
 * handlePermissionResult, given the returned code, runs the action on grant or shows a denial
 * message. The save and batch actions carry arguments, so they are kept in static pending requests
 * that the result handler runs and then clears.
 */
package app.permission.web;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratavel.galleren.bean.h5business.QrcodeBatchBean;
import com.dratavel.galleren.ui.fragment.web.WebFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class WebPermissionKt {
    public static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Set by requestSaveWithPermission, then run and cleared by the code 12 result. A second
     * request before the result replaces the first.
     */
    public static GrantableRequest pendingSaveAction;

    /**
     * Keeps the multi-select flag until the permission result. The fragment is held weakly, so
     * grant does nothing once it has been collected.
     */
    public static final class PendingSaveAction implements GrantableRequest {
        public final WeakReference<WebFragment> fragmentRef;
        public final boolean multiSelect;

        public PendingSaveAction(WebFragment fragment, boolean multiSelect) {
            fragmentRef = new WeakReference<>(fragment);
            this.multiSelect = multiSelect;
        }

        @Override
        public void grant() {
            WebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.openMultiImagePicker(multiSelect);
        }

        /**
         * proceed behaves like grant and cancel drops the action; the result handler here only
         * calls grant.
         */
        @Override public void proceed() { grant(); }

        @Override public void cancel() { }
    }

    /**
     * Follows the same pattern as PendingSaveAction for sendQrcodeBatch, keeping the batch list
     * and both strings until code 14 returns.
     */
    public static final class PendingBatchAction implements GrantableRequest {
        public final WeakReference<WebFragment> fragmentRef;
        public final List<QrcodeBatchBean> batch;
        public final String first;
        public final String second;

        public PendingBatchAction(WebFragment fragment, List<QrcodeBatchBean> batch, String first, String second) {
            fragmentRef = new WeakReference<>(fragment);
            this.batch = batch;
            this.first = first;
            this.second = second;
        }

        @Override
        public void grant() {
            WebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.sendQrcodeBatch(batch, first, second);
        }

        @Override public void proceed() { grant(); }

        @Override public void cancel() { }
    }

    public static final String[] savePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Set by requestBatchWithPermission and cleared by the code 14 result.
     */
    public static GrantableRequest pendingBatchAction;

    public static void requestSaveWithPermission(WebFragment target, boolean multiSelect) {
        FragmentActivity activity = target.requireActivity();
        // Only the path that asks for permission stores a pending action; the direct call needs
        // none.
        if (PermissionUtils.hasSelfPermissions((Context) activity, savePermissions)) {
            target.openMultiImagePicker(multiSelect);
        } else {
            PendingSaveAction action = new PendingSaveAction(target, multiSelect);
            pendingSaveAction = action;
            target.requestPermissions(savePermissions, 12);
        }
    }

    public static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    public static void requestCameraWithPermission(WebFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions((Context) activity, cameraPermissions)) {
            target.startVideoCapture();
        } else {
            // Camera and plain storage requests store nothing, since their actions take no
            // arguments and the result handler calls them directly.
            target.requestPermissions(cameraPermissions, 13);
        }

    }

    public static void requestStorageWithPermission(WebFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions((Context)activity, storagePermissions)) {
            target.openImagePicker();
        } else {
            target.requestPermissions(storagePermissions, 11);
        }

    }

    public static void requestBatchWithPermission(WebFragment target, List<QrcodeBatchBean> batch, String first, String second) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions((Context)activity, batchPermissions)) {
            target.sendQrcodeBatch(batch, first, second);
        } else {
            PendingBatchAction action = new PendingBatchAction(target, batch, first, second);
            pendingBatchAction = action;
            target.requestPermissions(batchPermissions, 14);
        }
    }

    /**
     * Declared after its use in requestBatchWithPermission. This works because that method can
     * only run after class initialization has set every static field.
     */
    public static final String[] batchPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * For each code, a grant runs the action. A denial with no rationale to show, typically after
     * a permanent refusal, shows a snackbar. Any other denial cancels the upload, or for the
     * camera shows the face permission message. Other codes are ignored.
     */
    public static void handlePermissionResult(WebFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 12:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest request = pendingSaveAction;
                    if (request != null) {
                        request.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, savePermissions)) {
                    target.showStorageDeniedSnackbar();
                } else {
                    target.cancelUpload();
                }
                // Cleared on every outcome, so a later result cannot run a stale action or keep
                // its captured arguments alive.
                pendingSaveAction = null;
                return;
            case 13:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startVideoCapture();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    target.showCameraDeniedSnackbar();
                } else {
                    target.showFacePermissionDenied();
                }
                return;
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest request = pendingBatchAction;
                    if (request != null) {
                        request.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, batchPermissions)) {
                    target.showStorageDeniedSnackbar();
                } else {
                    target.cancelUpload();
                }
                pendingBatchAction = null;
                return;
            // Code 11 has no pending action and clears nothing.
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openImagePicker();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.showStorageDeniedSnackbar();
                } else {
                    target.cancelUpload();
                }
        }
    }
}
