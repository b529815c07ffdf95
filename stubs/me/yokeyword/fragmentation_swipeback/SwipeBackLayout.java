// Part of the stand-in for fragmentation_swipeback (me.yokeyword.fragmentation_swipeback): the
// frame a SwipeBackFragment's view sits in. A drag that starts at the left edge moves the view
// with the finger; released past a third of the width (or flung right) it slides out and the
// fragment is popped, otherwise it slides back.
package me.yokeyword.fragmentation_swipeback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Captures the content only at a left-edge touch while the fragment can swipe back; released past
 * a third of the width (over 360 of 1080 px) or flung right, it settles off-screen and
 * computeScroll pops the fragment when settling ends. Unlike the library, no edge shadow or scrim
 * is drawn.
 */
class SwipeBackLayout extends FrameLayout {

    private final SwipeBackFragment fragment;
    private final ViewDragHelper dragHelper;
    private View content;
    private boolean enableGesture = true;
    private boolean swipedOut;

    SwipeBackLayout(Context context, SwipeBackFragment fragment) {
        super(context);
        this.fragment = fragment;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    void setContentView(View view) {
        content = view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        addView(view, lp != null ? new LayoutParams(lp) : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || !fragment.canSwipeBack()) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || !fragment.canSwipeBack()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (swipedOut) {
            swipedOut = false;
            fragment.pop();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return enableGesture ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean out = xvel > 0 && releasedChild.getLeft() > 0 || releasedChild.getLeft() > width / 3;
            swipedOut = out;
            dragHelper.settleCapturedViewAt(out ? width : 0, 0);
            invalidate();
        }
    }
}
