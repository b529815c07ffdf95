/*
 * Draws one stroked rectangle over the preview, kept fresh by a Runnable that reposts itself on a
 * supplied Handler every 100 ms. setRect and onDraw share a lock so the rect is swapped atomically
 * with respect to drawing, and stop() ends the repost loop.
 */
package com.belnenix.lib.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import app.util.Logger;

/**
 * A view which draws a rect over the camera preview.
 */
public class RectOverlayView extends View implements Runnable{

    public ScaledRect rect;
    public Paint paint;

    public Handler handler;

    public float strokeWidth;

    public boolean visible;

    public boolean running;

    public boolean forceRedraw;

    public byte[] lock = new byte[]{};

    // Redraws every 100 ms while running
    @Override
    public void run() {
        if (visible | forceRedraw) {
            if (!running) {
                return;
            }
            invalidate();
            handler.postDelayed(this, 100);
        }
    }

    /**
     * postInvalidate may be called off the UI thread and forces one last draw.
     */
    public void stop() {
        running = false;
        postInvalidate();
    }

    public RectOverlayView(Context context, Handler uiHandler,
                           float strokeW, boolean forceRedraw) {
        super(context);
        strokeWidth = strokeW;
        this.forceRedraw = forceRedraw;
        handler = uiHandler;
        paint = new Paint();
        running = true;
    }

    public void setRect(ScaledRect rect) {
        synchronized (lock) {
            this.rect = rect;
        }
    }


    /**
     * Draws only when visible and a rect is set, so setRect(null) blanks the overlay on the next
     * draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        synchronized (lock) {
            if (visible && rect != null) {
                Logger.logVerbose(" onDraw() " + rect);
                paint.setColor(0xFFFF7F00);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
            }
        }
    }
}
