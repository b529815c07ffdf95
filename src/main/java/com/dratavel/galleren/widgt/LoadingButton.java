/*
 * Draws a pill-shaped button whose background paint the screen can give a shader, and while
 * loading replaces the text with a three-quarter ring. startLoading sets the loading flag at once,
 * while loadingSuccessful and loadingFailed schedule one delayed runnable that clears the flag,
 * redraws and passes the result type to the end action. The start, finish and cancel calls each
 * first remove any scheduled runnable, so a later call replaces an earlier pending result and
 * cancelLoading ends loading without invoking the action.
 */
package com.dratavel.galleren.widgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's copy of DxLoadingButton: a button that draws its own rounded background (filled with
 * the shader the screen sets) and, while loading, a ring instead of its text. A successful or
 * failed loading ends after a short result delay, and then the end action runs with its type.
 */
public class LoadingButton extends AppCompatButton {

    public enum AnimationType { SUCCESSFUL, FAILED }

    private static final long RESULT_DELAY = 300L;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Function1<? super AnimationType, Unit> animationEndAction;
    private Runnable pendingResult;
    private boolean loading;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The theme's button background is cleared so that the round rect drawn in onDraw is the
        // whole background.
        setBackground(null);
        backgroundPaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring's stroke is 4 dp converted to pixels; at density 2.0 it is 8 px wide.
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    public void setBackgroundShader(Shader shader) {
        backgroundPaint.setShader(shader);
        invalidate();
    }

    public void setAnimationEndAction(Function1<? super AnimationType, Unit> action) {
        animationEndAction = action;
    }

    public void startLoading() {
        cancelPendingResult();
        loading = true;
        invalidate();
    }

    public void loadingSuccessful() {
        finishLoading(AnimationType.SUCCESSFUL);
    }

    public void loadingFailed() {
        finishLoading(AnimationType.FAILED);
    }

    /** Back to the idle button at once; no end action runs. */
    public void cancelLoading() {
        cancelPendingResult();
        loading = false;
        invalidate();
    }

    private void finishLoading(AnimationType type) {
        cancelPendingResult();
        pendingResult = () -> {
            // The reference is cleared before the action runs, so a later cancel call sees no
            // pending result.
            pendingResult = null;
            loading = false;
            invalidate();
            if (animationEndAction != null) {
                animationEndAction.invoke(type);
            }
        };
        postDelayed(pendingResult, RESULT_DELAY);
    }

    private void cancelPendingResult() {
        if (pendingResult != null) {
            removeCallbacks(pendingResult);
            pendingResult = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends full semicircles; a 120 by 48 button gets
        // radius 24.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (loading) {
            // The ring's radius is a quarter of the height, so it spans half the height, centred;
            // the arc starts at the top (-90 degrees) and sweeps 270 degrees clockwise, leaving
            // the top-left quarter open.
            float r = getHeight() / 4f;
            rect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            canvas.drawArc(rect, -90, 270, false, ringPaint);
        } else {
            // The text is skipped while loading so it does not overlap the ring.
            super.onDraw(canvas);
        }
    }
}
