/*
 * Stand-in for BGA-QRCode's QRCodeView (cn.bingoogolapple.qrcode.core.QRCodeView, bga-qrcode 1.3.x),
 * the camera scanner view, which the registry does not serve. Written from its callers
 * (QRCodeActivity, QrGalleRenActivity, QrFragment): setDelegate, getScanBoxView, startCamera,
 * startSpot, startSpotAndShowRect, stopSpot, stopCamera, openFlashlight, closeFlashlight,
 * onDestroy, decodeQRCode(path), and the Delegate they implement.
 *
 * There is no camera here. A run holds a picture in front of it with a static call:
 *
 *     QRCodeView.present("/path/to/qrcode.png");
 *
 * The view that is spotting (the last one to call startSpot/startSpotAndShowRect and not yet
 * stopSpot/stopCamera/onDestroy) reads the picture at once; if none is spotting, the picture waits
 * until one starts. Each presented picture is seen once. A code found in it goes to
 * delegate.onScanQRCodeSuccess(text) on the main thread and spotting stops (the app restarts it),
 * as after a camera scan; a picture without a code is seen and nothing happens, as when the camera
 * sees none. decodeQRCode(path) reads a picture file the same way but always answers, with null
 * when there is no code in it. The decoding itself is ZXingView's (zxing core).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.Deque;

public abstract class QRCodeView extends FrameLayout {

    private static final String TAG = "QRCodeView";
    private static final Deque<String> PRESENTED = new ArrayDeque<>();
    private static QRCodeView spottingView;

    private final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean cameraOn;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK); // the camera preview, dark with no camera
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(-1, -1));
    }

    /** Holds a picture in front of the camera (see the top of this file). */
    public static void present(String path) {
        QRCodeView view;
        synchronized (QRCodeView.class) {
            PRESENTED.add(path);
            view = spottingView;
        }
        if (view != null) {
            view.spotPresented();
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
        flashlightOn = false;
    }

    public void startSpot() {
        startCamera();
        synchronized (QRCodeView.class) {
            spottingView = this;
        }
        spotPresented();
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void stopSpot() {
        synchronized (QRCodeView.class) {
            if (spottingView == this) {
                spottingView = null;
            }
        }
    }

    public void openFlashlight() {
        if (cameraOn) {
            flashlightOn = true;
        }
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Reads the code in a picture file; the delegate hears the text, or null if there is none. */
    public void decodeQRCode(String picturePath) {
        deliver(decodeFile(picturePath));
    }

    /** The text of the code in the picture, or null if there is none. */
    protected abstract String processBitmapData(Bitmap bitmap);

    private void spotPresented() {
        String path;
        synchronized (QRCodeView.class) {
            if (spottingView != this || PRESENTED.isEmpty()) {
                return;
            }
            path = PRESENTED.poll();
        }
        String result = decodeFile(path);
        if (result == null) {
            Log.i(TAG, "no code seen in " + path);
            return;
        }
        stopSpot();
        deliver(result);
    }

    private String decodeFile(String path) {
        Bitmap bitmap = null;
        try {
            byte[] bytes;
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                bytes = new byte[(int) file.length()];
                file.readFully(bytes);
            }
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + path, e);
        }
        if (bitmap == null) {
            Log.w(TAG, "cannot read picture " + path);
            return null;
        }
        try {
            return processBitmapData(bitmap);
        } finally {
            bitmap.recycle();
        }
    }

    private void deliver(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    public interface Delegate {

        /** The text of a code that was scanned, or null when a picture held none. */
        void onScanQRCodeSuccess(String result);

        /** Whether the camera sees a dark scene (the stand-in camera never reports one). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** The camera could not be opened (the stand-in camera always opens). */
        void onScanQRCodeOpenCameraError();
    }
}
