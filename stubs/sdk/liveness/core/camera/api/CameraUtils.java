// Stand-in for the face-liveness SDK's camera helpers (sdk.liveness.core.camera.api.CameraUtils):
// display rotation, preview size and orientation arithmetic for android.hardware.Camera.
package sdk.liveness.core.camera.api;

import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public class CameraUtils {

    /**
     * The sensor is landscape: in a portrait display rotation width and height trade places.
     */
    public static boolean shouldExchange(int rotation) {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    public static int getDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The supported size whose aspect ratio is closest to width/height, the larger one on a tie.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float target = width / (float) height;
        Camera.Size best = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width / (float) size.height - target);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public static int getDisplayOrientation(Camera.CameraInfo info, int degrees) {
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static int getFrameRotation(Camera.CameraInfo info, int degrees) {
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
