// Stand-in for EasySwipeMenuLayout 1.1.x's com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout: a
// list-row container whose first child is the content and whose second child (if any) is a menu
// revealed by swiping the row to the left, and third child (if any) a menu revealed by swiping to
// the right. Released past half the menu it snaps open, else shut; opening one row shuts the row
// that was open, and a tap on an open row's content shuts it.
package com.guanaj.easyswipemenulibrary;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class EasySwipeMenuLayout extends ViewGroup {

    private static WeakReference<EasySwipeMenuLayout> sOpenLayout = new WeakReference<>(null);

    private final int touchSlop;
    private boolean canLeftSwipe = true;
    private boolean canRightSwipe = true;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether swiping to the left reveals the right-hand menu (second child). */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe && getScrollX() > 0) scrollTo(0, 0);
    }

    /** Whether swiping to the right reveals the left-hand menu (third child). */
    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
        if (!canRightSwipe && getScrollX() < 0) scrollTo(0, 0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View rightMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private View leftMenu() {
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    private int maxScroll() {
        View menu = rightMenu();
        return canLeftSwipe && menu != null && menu.getVisibility() != GONE ? menu.getMeasuredWidth() : 0;
    }

    private int minScroll() {
        View menu = leftMenu();
        return canRightSwipe && menu != null && menu.getVisibility() != GONE ? -menu.getMeasuredWidth() : 0;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            LayoutParams lp = menu.getLayoutParams();
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(widthSpec, menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        View content = content();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            content.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + content.getMeasuredWidth(), top + lp.topMargin + content.getMeasuredHeight());
        }
        View rightMenu = rightMenu();
        if (rightMenu != null) {
            rightMenu.layout(right, top, right + rightMenu.getMeasuredWidth(), top + rightMenu.getMeasuredHeight());
        }
        View leftMenu = leftMenu();
        if (leftMenu != null) {
            leftMenu.layout(left - leftMenu.getMeasuredWidth(), top, left, top + leftMenu.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (settleAnimator != null) settleAnimator.cancel();
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && (maxScroll() > 0 || minScroll() < 0 || getScrollX() != 0)) {
                    startDrag();
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
                // a tap on the content of an open row shuts it instead of clicking
                if (getScrollX() != 0 && isOnContent(ev)) {
                    settleTo(0);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isOnContent(MotionEvent ev) {
        View content = content();
        float x = ev.getX() + getScrollX();
        return content != null && x >= content.getLeft() && x < content.getRight();
    }

    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        EasySwipeMenuLayout open = sOpenLayout.get();
        if (open != null && open != this) open.settleTo(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    if (Math.abs(ev.getX() - downX) <= touchSlop) return true;
                    startDrag();
                }
                int target = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(minScroll(), Math.min(maxScroll(), target)), 0);
                lastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                int scroll = getScrollX();
                if (scroll > 0) settleTo(scroll > maxScroll() / 2 ? maxScroll() : 0);
                else if (scroll < 0) settleTo(scroll < minScroll() / 2 ? minScroll() : 0);
                return true;
            }
            default:
                return true;
        }
    }

    private void settleTo(int target) {
        if (settleAnimator != null) settleAnimator.cancel();
        settleAnimator = ValueAnimator.ofInt(getScrollX(), target);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        settleAnimator.start();
        if (target != 0) {
            sOpenLayout = new WeakReference<>(this);
        } else if (sOpenLayout.get() == this) {
            sOpenLayout = new WeakReference<>(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (settleAnimator != null) settleAnimator.cancel();
        scrollTo(0, 0);
        if (sOpenLayout.get() == this) sOpenLayout = new WeakReference<>(null);
        super.onDetachedFromWindow();
    }
}
