// Stand-in for SmartRefreshHeader 1.1.x's com.scwang.smartrefresh.header.MaterialHeader: the
// Material-style round spinner that floats over the content while pulling and refreshing. The arc
// grows with the pull and spins while refreshing, in the colour-scheme colours.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float density;
    private int[] schemeColors = {0xff0099cc};
    private float percent;
    private boolean refreshing;
    private long refreshStart;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(3 * density);
    }

    /** Colours of the spinning arc; it cycles through them while refreshing. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            schemeColors = colors.clone();
            invalidate();
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    /** The spinner floats over the content on its white disc; only the scheme colours tint it. */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onMoving(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onStartAnimator() {
        refreshing = true;
        refreshStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void onFinish(boolean success) {
        // The arc is cleared at once in this stub; the library's MaterialHeader instead shrinks
        // its spinner disc away with a scale animation when the refresh finishes.
        refreshing = false;
        percent = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = 20 * density;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float arcRadius = radius * 0.55f;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        float start;
        float sweep;
        int color;
        if (refreshing) {
            long elapsed = SystemClock.uptimeMillis() - refreshStart;
            start = (elapsed % 1333) * 360f / 1333f;
            sweep = 270f;
            color = schemeColors[(int) ((elapsed / 1333) % schemeColors.length)];
            postInvalidateOnAnimation();
        } else {
            start = -90f;
            sweep = Math.min(1f, percent) * 300f;
            color = schemeColors[0];
        }
        arcPaint.setColor(color);
        canvas.drawArc(arcBounds, start, sweep, false, arcPaint);
    }
}
