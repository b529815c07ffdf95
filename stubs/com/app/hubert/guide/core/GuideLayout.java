// Part of the stand-in for NewbieGuide 2.4.x (com.app.hubert.guide.core): one guide page on screen,
// a translucent dark layer over the window with the highlighted views cut out, and the page's
// guide layouts placed next to them.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    private static final int BACKGROUND = 0xb2000000;

    private final GuidePage page;
    private final List<GuidePage.PlacedGuide> guides;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        density = context.getResources().getDisplayMetrics().density;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
        guides = page.inflateRelativeGuides(this);
    }

    /** The view's bounds in this layout's coordinates, or null. */
    private Rect boundsOf(View view) {
        if (view == null || !view.isAttachedToWindow()) return null;
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        view.getLocationInWindow(its);
        int left = its[0] - mine[0];
        int top = its[1] - mine[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        for (GuidePage.PlacedGuide guide : guides) {
            View view = guide.view;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int padding = (int) (guide.paddingDp * density);
            Rect r = boundsOf(guide.highlight);
            int x;
            int y;
            if (r == null) {
                x = (width - w) / 2;
                y = (height - h) / 2;
            } else {
                switch (guide.gravity) {
                    case Gravity.LEFT:
                        x = r.left - padding - w;
                        y = r.top;
                        break;
                    case Gravity.RIGHT:
                        x = r.right + padding;
                        y = r.top;
                        break;
                    case Gravity.TOP:
                        x = r.left;
                        y = r.top - padding - h;
                        break;
                    case Gravity.BOTTOM:
                    default:
                        x = r.left;
                        y = r.bottom + padding;
                        break;
                }
            }
            x = Math.max(0, Math.min(x, width - w));
            y = Math.max(0, Math.min(y, height - h));
            view.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND);
        for (View view : page.getHighlights()) {
            Rect r = boundsOf(view);
            // Only plain rectangles at each view's bounds are cut out here, while the library can
            // also cut circles, ovals and rounded rectangles with padding around a highlight; this
            // stub has no options for those shapes.
            if (r != null) canvas.drawRect(r, clearPaint);
        }
        canvas.restoreToCount(saved);
    }
}
