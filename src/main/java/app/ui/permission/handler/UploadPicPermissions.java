/*
 * Runs a picture upload of an UploadPicFragment behind read storage, write storage and camera
 * permission. checkUploadPermission uploads at once when all three are held. Otherwise it keeps
 * the call's arguments in a static PendingUploadAction and has the fragment request the
 * permissions with code 10. handlePermissionResult, fed the fragment's result, replays the upload
 * on grant and shows a dialog or a hint on denial. It then drops the pending action.
 */
package app.ui.permission.handler;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratavel.galleren.ui.adapter.DetailPicAdapter;
import com.dratavel.galleren.ui.fragment.current.UploadPicFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage and camera permission handling for the picture upload.
 */
 public final class UploadPicPermissions {

    private static final int REQUEST_UPLOAD = 10;

    public static final String[] UPLOAD_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };
    
    /**
     * Only one upload can wait at a time, and a new check made before the result arrives replaces
     * it.
     */
    public static GrantableRequest pendingUpload;

    public static void checkUploadPermission(UploadPicFragment target, TextView textView, View view, DetailPicAdapter adapter, String qyType) {
        // Already granted: upload directly, otherwise keep the upload until the result arrives
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), UPLOAD_PERMISSIONS)) {
            target.upload(textView, view, adapter, qyType);
        } else {
            pendingUpload = new PendingUploadAction(target, textView, view, adapter, qyType);
            target.requestPermissions(UPLOAD_PERMISSIONS, REQUEST_UPLOAD);
        }
    }

    public static void handlePermissionResult(UploadPicFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_UPLOAD:        
                // All three permissions must be granted, so granting the camera alone still counts
                // as a denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest it = pendingUpload;
                    if (it != null) {
                        it.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, UPLOAD_PERMISSIONS)) {
                    // After a denial, a missing rationale means the request will not be shown
                    // again, so the dialog is used instead of the hint.
                    target.showPermissionDialog();
                } else {
                    target.showPermissionDeniedHint();
                }
                // Clearing the field after every outcome releases the TextView, View and adapter,
                // which PendingUploadAction holds strongly.
                pendingUpload = null;
                break;
            default:
                break;
        }
    }

    /**
     * Pending upload, holding the fragment weakly.
     */
    public static final class PendingUploadAction implements GrantableRequest {
        @Override
        public void proceed() {
            // Only grant() runs here: the permission was already requested by checkUploadPermission.
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            // Only the fragment is held weakly, so if it is gone the upload is dropped.
            UploadPicFragment fragment = this.weakFragment.get();
            if (fragment == null) {
                return;
            }
            fragment.upload(textView, view, adapter, text);
        }

        public final WeakReference<UploadPicFragment> weakFragment;
        public final TextView textView;
        public final View view;
        public final DetailPicAdapter adapter;
        public final String text;

        public PendingUploadAction(UploadPicFragment fragment, TextView textView, View view, DetailPicAdapter adapter, String text) {
            this.weakFragment = new WeakReference<>(fragment);
            this.textView = textView;
            this.view = view;
            this.adapter = adapter;
            this.text = text;
        } 
    }
}
