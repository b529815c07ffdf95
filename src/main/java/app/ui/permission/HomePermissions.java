/*
 * Gates three HomeFragment actions behind runtime permissions: location before openNfcJudge, and
 * camera before openQrScanner or openFaceVerify. Each request method runs its action at once when
 * the permission is held. Otherwise it has the fragment request the permission with its own
 * request code, and the fragment must route the result into handlePermissionResult. That method
 * maps the code back to the action or to a denial message. The two camera codes ask for the same
 * permission but keep their follow-up actions apart.
 */
package app.ui.permission;

import android.Manifest;
import android.content.Context;

import com.dratavel.galleren.ui.fragment.HomeFragment;

import permissions.dispatcher.PermissionUtils;

public final class HomePermissions {

    /**
     * Each request code names one pending action, and handlePermissionResult switches on these
     * codes, so two actions cannot share a code.
     */
    private static final int REQUEST_GET_LOCATION = 1;
    public static final String[] LOCATION_PERMISSIONS = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};

    private static final int REQUEST_OPEN_CAMERA = 2;
    public static final String[] CAMERA_PERMISSIONS = new String[] {Manifest.permission.CAMERA};

    private static final int REQUEST_OPEN_CAMERA_SCAN = 3;
    public static final String[] CAMERA_SCAN_PERMISSIONS = new String[] {Manifest.permission.CAMERA};

    public static void requestLocationPermission(HomeFragment target) {
        // Already granted: continue directly
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), LOCATION_PERMISSIONS)) {
            target.openNfcJudge();
            return;
        }
        // Requesting through the fragment delivers the result to the fragment rather than to the
        // activity.
        target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_GET_LOCATION);
    }

    public static void requestCameraPermission(HomeFragment target) {
        // Already granted: continue directly
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), CAMERA_PERMISSIONS)) {
            target.openQrScanner();
            return;
        }
        target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_OPEN_CAMERA);
    }

    public static void requestCameraScanPermission(HomeFragment target) {
        // Already granted: continue directly
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), CAMERA_SCAN_PERMISSIONS)) {
            target.openFaceVerify();
            return;
        }
        target.requestPermissions(CAMERA_SCAN_PERMISSIONS, REQUEST_OPEN_CAMERA_SCAN);
    }

    /**
     * Continues the pending action when granted; otherwise informs the user unless a rationale should be shown.
     */
    public static void handlePermissionResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GET_LOCATION:
                // After a denial, a missing rationale means the user will not be asked again, so
                // only then is the denial message shown. When a rationale is due, nothing happens.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openNfcJudge();
                }else {
                    // Permission Denied
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                        target.showLocationPermissionDenied();
                    }
                }
                break;
            case REQUEST_OPEN_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openQrScanner();
                }else {
                    // Permission Denied
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.showCameraPermissionDenied();
                    }
                }
                break;
            case REQUEST_OPEN_CAMERA_SCAN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openFaceVerify();
                }else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_SCAN_PERMISSIONS)){
                    target.showCameraPermissionDenied();
                }
                break;
            // Codes not listed here, including those from other requests of the same fragment, are
            // ignored.
            default:
                break;
        }
    }
}
