/*
 * Runs CameraPreview against Robolectric's camera shadows with one front camera registered. It
 * checks that the preview runs whichever comes first, the surface size or the opened camera, and
 * that the camera opens again after the surface is destroyed. Tests poll the camera field after
 * start() rather than expect it to be set on return.
 */
package com.belnenix.lib.camera.view;

import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face check's camera view: start() opens the front camera in the background, the preview runs on the surface. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {
    CameraPreview preview;

    @Before
    public void frontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is registered as front-facing, so the shadowed device has a front camera to
        // open.
        ShadowCamera.addCameraInfo(0, front);
        // The surface size fields are static, so they are zeroed before each test; otherwise a
        // size left by an earlier test would count as a surface already there.
        CameraPreview.surfaceWidth = CameraPreview.surfaceHeight = 0;
        preview = new CameraPreview(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Starts the preview and waits up to 5 seconds for the camera field to be set.
     */
    void start() {
        preview.start();
        waitFor(() -> preview.camera != null, 5000);
    }

    @Test
    public void previewRunsWhenTheSurfaceSizeComesAfterTheCamera() {
        start();
        // The surface size, 720 by 1280, arrives only after the camera is open.
        preview.surfaceChanged(preview.getHolder(), 0, 720, 1280);
        assertTrue(shadowOf(preview.camera).isPreviewing());
    }

    @Test
    public void cameraOpensAgainAfterTheSurfaceWasDestroyed() {
        // Here the order is reversed: size first, then the camera. After the surface is destroyed,
        // a second start must open a camera that previews again.
        preview.surfaceChanged(preview.getHolder(), 0, 720, 1280);
        start();
        preview.surfaceDestroyed(preview.getHolder());
        start();
        assertTrue(shadowOf(preview.camera).isPreviewing());
    }
}
