/*
 * Opens an android.hardware.Camera on a background task, sizes the preview to the surface and
 * queues raw preview frames for a consumer that pulls them through the VideoSource methods. Two
 * paths meet in configureCamera: surfaceChanged records the surface size and initCamera's task
 * delivers the opened camera, and only a call made once both are present configures and starts the
 * preview. onPreviewFrame pushes into frameQueue and getVideoFrame pulls from it, both under the
 * list's lock. The flags capturing, finished and stopped gate that flow; start() and stop() set
 * them, and stopPreview releases the camera.
 */
package com.belnenix.lib.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import sdk.liveness.core.camera.api.CameraUtils;
import sdk.liveness.core.camera.api.VideoSource;
import app.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Surface view that shows the camera preview, queues preview frames and draws a rect overlay.
 */

public class CameraPreview extends SurfaceView
    implements Camera.PreviewCallback, SurfaceHolder.Callback, VideoSource {

    /**
     * Static, so surface and frame sizes are shared by every instance; the surface size is set in
     * surfaceChanged and the frame size is read back from the camera parameters in
     * configureCamera.
     */
    public static int surfaceWidth;
    public static int surfaceHeight;
    public static int frameWidth;
    public static int frameHeight;
    public final SurfaceHolder surfaceHolder;
    public Camera camera;
    /**
     * Index of the opened camera, set by openCamera only when Camera.open succeeds; -1 until then.
     */
    public int cameraId = -1;
    /**
     * Computed by CameraUtils.getFrameRotation in configureCamera and attached to each queued
     * frame.
     */
    public int frameRotation = -1;
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Factor from frame pixels to view pixels, 0 until configureCamera runs; used for queued
     * frames and for the overlay rect.
     */
    public float previewScale = 0.0f;
    public Context context;
    public RectOverlayView rectOverlay;
    public boolean previewConfigured;
    /**
     * Frames are queued only while capturing is true and neither finished nor stopped is set.
     */
    public boolean capturing;
    public boolean finished;
    public boolean stopped;
    /**
     * Set by the first surfaceChanged call and never cleared, so the surface size is captured once
     * per view.
     */
    public boolean surfaceReady;

    public VideoFrame lastFrame;

    /**
     * Holds at most two frames and is guarded by synchronizing on the list itself.
     */
    public final ArrayList<VideoFrame> frameQueue;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.logToFile(" CameraPreview");
        this.context = context;
        this.previewConfigured = false;
        this.capturing = false;
        this.finished = false;
        this.stopped = false;
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.frameQueue = new ArrayList<>();
        this.surfaceReady = false;

    }

    /**
     * rectInfo is scaled by previewScale into view pixels; an invalid array makes
     * ScaledRect.create return null, which clears the drawn rect.
     */
    @Override
    public void setRectInfo(float[] rectInfo) {
        Logger.logToFile(" setRectInfo() ");
        if (rectOverlay != null) {
            ScaledRect rect = ScaledRect.create(rectInfo, previewScale);
            rectOverlay.setRect(rect);
        }
    }


    /**
     * Resets previewConfigured so the next configureCamera call applies parameters again; the
     * camera is opened only if none is held.
     */
    @Override
    public void start() {
        Logger.logToFile(" start() ");
        this.capturing = true;
        this.previewConfigured = false;
        this.finished = false;
        startPreview();
    }


    /**
     * Clears capturing before releasing the camera so frames that are still delivered are ignored.
     */
    @Override
    public void stop() {
        Logger.logToFile(" stop() ");
        this.capturing = false;
        cleanDataBuffer();
        stopPreview();
    }

    /**
     * Empties the queue and blocks further queuing, so from here getVideoFrame returns new
     * VideoFrame(true) instead of null.
     */
    @Override
    public void finish() {
        Logger.logToFile(" finish() ");
        this.finished = true;
        cleanDataBuffer();
    }

    /**
     * Returns null when nothing is queued and the source is neither stopped nor finished, so
     * callers must poll; a stopped source returns new VideoFrame(true) without looking at the
     * queue.
     */
    @Override
    public VideoFrame getVideoFrame() {
        if (stopped) {
            return new VideoFrame(true);
        }

        synchronized (frameQueue) {
            if (frameQueue.size() > 0) {
                return frameQueue.remove(0);
            } else if (finished) {
                return new VideoFrame(true);
            }
        }
        return null;
    }


    /**
     * Unlike cleanDataBuffer, this leaves lastFrame in place and detaches the overlay while
     * holding the queue lock.
     */
    @Override
    public void clearBuffers() {
        Logger.logToFile(" clearBuffers() ");
        synchronized (frameQueue) {
            if (rectOverlay != null) {
                rectOverlay.setRect(null);
                rectOverlay.stop();
                rectOverlay = null;
            }
            frameQueue.clear();
        }
    }

    /**
     * Takes the size offered by the parent's specs, falling back to the suggested minimum when
     * unspecified; the actual preview size is imposed later through layout params in
     * configureCamera.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logToFile(" surface created");
    }

    /**
     * Releases the camera and sets stopped, so start() is needed to reopen it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.logToFile(" surfaceDestroyed() ");
        stopPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the first reported surface size is kept
        Logger.logToFile(" surface changed");
        // Later size changes are ignored; configureCamera runs here only if the camera has already
        // been opened.
        if (!surfaceReady) {
            this.surfaceReady = true;
            surfaceWidth = width;
            surfaceHeight = height;
            Logger.logToFile(String.format(Locale.getDefault(), " params mFrameWidth:%d,mFrameHeight%d,mSurfaceWidth:%d,mSurfaceHeight%d",
                    frameWidth, frameHeight, surfaceWidth, surfaceHeight));
            configureCamera();
        }
    }



    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Runs for every preview frame; when two frames are already queued the new one is dropped
        // rather than replacing an older one.
        if (!capturing) {
            return;
        }

        if (finished || stopped) {
            //对于已经完成识别的activity处理frame没有必要
            return;
        }

        synchronized (frameQueue) {
            if (frameQueue.size() < 2) {
                lastFrame = new VideoFrame(frameHeight, frameWidth,
                    frameRotation, previewScale, data,  false);
                frameQueue.add(lastFrame);
            }
        }
    }

    /**
     * Any value of CAMERA_FACING_FRONT (1) or above selects the front camera and anything lower
     * selects the back one; it affects only later calls to initCamera.
     */
    public void setCameraFace(int face) {
        if (face >= Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing =  Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * Opens the camera off the UI thread in doInBackground and hands the result to onPostExecute
     * on the UI thread, where it is stored and configureCamera is attempted.
     */
    @SuppressLint("StaticFieldLeak")
    public final void initCamera() {
        Logger.logToFile(" initCamera");
        AsyncTask<Void, Void, Camera> task = new AsyncTask<Void, Void, Camera>() {


            @Override
            public void onPreExecute() {

            }

            // Returns null without opening when a camera is already held, when no camera has the
            // requested facing or back facing, or when Camera.open throws.
            private Camera openCamera(Void...params) {
                if (camera != null) {
                    Logger.logToFile("initCamera mCamera is null");
                    return null;
                }

                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // Find a camera with the requested facing, falling back to a back camera
                int numberOfCameras = Camera.getNumberOfCameras();
                Logger.logToFile("initCamera Camera.getNumberOfCameras(): " + numberOfCameras);
                int cameraIndex = -1;
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    Logger.logToFile(" initCamera camera: " + cameraInfo.facing);
                    if (cameraInfo.facing == cameraFacing) {
                        cameraIndex = i;
                        break;
                    }
                }

                // Fallback pass: with no camera of the requested facing, the first back camera is
                // used.
                if (cameraIndex == -1) {
                    for (int i = 0; i < numberOfCameras; i++) {
                        Camera.getCameraInfo(i, cameraInfo);
                        Logger.logToFile("initCamera camera: " + cameraInfo.facing);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            cameraIndex = i;
                            break;
                        }
                    }
                }

                if (cameraIndex == -1) {
                    // The toast is shown on the UI thread by applyCamera
                    Logger.logToFile("initCamera has no camera");
                    return null;
                }

                Logger.logToFile(" Trying to open camera with new open(" + cameraIndex + ") ");
                try {
                    Camera opened = Camera.open(cameraIndex);
                    // Set only on success; configureCamera later passes it to
                    // Camera.getCameraInfo.
                    cameraId = cameraIndex;
                    return opened;
                } catch (RuntimeException e) {
                    Logger.logError(" Camera #" + cameraIndex + "failed to open: " + e.getMessage());
                    return null;
                }
            }


            @Override
            public Camera doInBackground(Void... params) {
                return openCamera(params);
            }

            /**
             * Applies changes on the UI thread.
             */
            private void applyCamera(Camera camera) {
                if (camera == null) {

                    if (CameraPreview.this.camera != null) {
                        surfaceHolder.removeCallback(CameraPreview.this);
                        CameraPreview.this.camera.setPreviewCallback(null);
                        CameraPreview.this.camera.stopPreview();
                        CameraPreview.this.camera.release();
                        CameraPreview.this.camera = null;
                    }
                    Toast.makeText(context.getApplicationContext(), "无摄像头", Toast.LENGTH_SHORT).show();
                } else {
                    if (stopped && camera != null) {
                        surfaceHolder.removeCallback(CameraPreview.this);
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    if (camera != null) {
                        CameraPreview.this.camera = camera;
                    }

                    configureCamera();
                }
            }
            @Override
            public void onPostExecute(Camera camera) {
               applyCamera(camera);
            }
        };

        task.execute();
    }


    /**
     * Returns early until a camera is held and the surface size is known, and after one successful
     * run until start() resets previewConfigured. Parameters are chosen, applied, the display
     * attached and the preview started, in that order.
     */
    public final void configureCamera() {
        Logger.logToFile(" configureCamera ");
        if (previewConfigured || camera == null || surfaceWidth == 0 || surfaceHeight == 0) {
           return;
        }

        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> supportedSize = parameters.getSupportedPreviewSizes();
        // autofocus
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Prefers continuous-picture focus, then auto focus; with neither supported the focus mode
        // is left unchanged.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Logger.logToFile("focusModes");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // When CameraUtils.shouldExchange reports true for the display rotation, surface width and
        // height are passed swapped to the size search.
        boolean shouldExchange = CameraUtils.shouldExchange(rotation);
        int degree = CameraUtils.getDegrees(rotation);

        Logger.logToFile(" shouldExchange:" + shouldExchange);
        Camera.Size previewSize = shouldExchange ? CameraUtils.getOptimalPreviewSize(supportedSize, surfaceHeight, surfaceWidth) :
                CameraUtils.getOptimalPreviewSize(supportedSize, surfaceWidth, surfaceHeight);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Logger.logToFile(String.format(Locale.getDefault(), " params mFrameWidth:%d,mFrameHeight%d,mSurfaceWidth:%d,mSurfaceHeight%d",
                frameWidth, frameHeight, surfaceWidth, surfaceHeight));
        Logger.logToFile(String.format(Locale.getDefault(), " params previewSize.width:%d,previewSize.height%d",
                previewSize.width, previewSize.height));
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        Logger.logToFile(String.format(Locale.getDefault(), " degrees:%d,info.orientation:%d",degree, cameraInfo.orientation));
        int result = CameraUtils.getDisplayOrientation(cameraInfo, degree);
        frameRotation = CameraUtils.getFrameRotation(cameraInfo, degree);

        camera.setDisplayOrientation(result);
        camera.setParameters(parameters);


        try{
            // A failure here is only logged; setup continues and the preview is still started.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(" Exception: " + e.getMessage());
        }

        // Read back from the parameters after they are applied, so frame size matches the size
        // actually requested.
        CameraPreview.frameWidth = parameters.getPreviewSize().width;
        CameraPreview.frameHeight = parameters.getPreviewSize().height;
        Logger.logToFile(String.format(Locale.getDefault(), " params mFrameWidth:%d,mFrameHeight%d,mSurfaceWidth:%d,mSurfaceHeight%d",
                frameWidth, frameHeight, surfaceWidth, surfaceHeight));

        FrameLayout.LayoutParams layoutParams;
        // Scales the view to cover the surface, overflowing one side. Surface 1080x1920 with frame
        // 1280x720: 0.5625 >= 0.5625, scale 1080/720 = 1.5, view 1080x1920. Surface 1080x2340:
        // 0.4615 < 0.5625, scale 2340/1280 ≈ 1.83, view about 1316x2340, centered horizontally.
        if ((surfaceWidth / (float) surfaceHeight) >= frameHeight / (float) frameWidth) {
            Logger.logToFile("  充满屏幕1");
            previewScale = surfaceWidth / (float) frameHeight;
            layoutParams = new FrameLayout.LayoutParams(surfaceWidth,
                    (int) (frameWidth * previewScale),
                    Gravity.CENTER_VERTICAL);
            setLayoutParams(layoutParams);

            if (rectOverlay != null) {
                rectOverlay.setLayoutParams(layoutParams);
            }
        } else {
            Logger.logToFile("  充满屏幕2");
            previewScale = surfaceHeight / (float) frameWidth;
            layoutParams = new FrameLayout.LayoutParams((int) (frameHeight * previewScale),
                    surfaceHeight,
                    Gravity.CENTER_HORIZONTAL);
            setLayoutParams(layoutParams);

            if (rectOverlay != null) {
                rectOverlay.setLayoutParams(layoutParams);
            }
        }

        Logger.logToFile(" mScale:%d" + previewScale);
        // The callback is registered before startPreview so the first frames reach onPreviewFrame;
        // previewConfigured is set before the preview starts.
        camera.setPreviewCallback(this);
        previewConfigured = true;

        camera.startPreview();
    }

    /**
     * Drops queued frames, detaches and stops the overlay, and forgets lastFrame; the overlay must
     * be set again to draw.
     */
    public final void cleanDataBuffer() {
        Logger.logToFile("cleanDataBuffer");
        synchronized (frameQueue) {
            frameQueue.clear();
        }
        if (rectOverlay != null) {
            rectOverlay.setRect(null);
            rectOverlay.stop();
            rectOverlay = null;
        }
        if (lastFrame != null) {
            lastFrame = null;
        }
    }

    /**
     * Does nothing while a camera is held, leaving stopped as it was; otherwise it clears finished
     * and stopped at once, before the background open completes.
     */
    public final void startPreview() {
        Logger.logToFile(" startPreview() ");
        if (camera != null) {
            return;
        }
        initCamera();
        this.finished = false;
        this.stopped = false;
    }

    /**
     * Repeated calls return early until startPreview clears stopped.
     */
    public void stopPreview() {
        Logger.logToFile(" stopPreview() ");
        // Repeated calls do nothing until startPreview clears stopped.
        if (stopped) {
            return;
        }

        if (camera != null) {
            // After the holder callback is removed, later surface events no longer reach this
            // view.
            surfaceHolder.removeCallback(this);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        this.capturing = false;
        this.stopped = true;
        cleanDataBuffer();
    }

}
