// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: a
// ViewGroup that holds its content view (the other children of the layout; header and footer
// views among them are used as such) and adds pull-down-to-refresh and pull-up / scroll-to-end
// load-more on top of it, calling the listeners and showing the header/footer until the app calls
// finishRefresh/finishLoadMore. Header and footer come from the static default creators when the
// layout has none; the static initializer is applied to every new layout.
package com.scwang.smartrefresh.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;
    private static DefaultRefreshInitializer sRefreshInitializer;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_PULL_UP = 3;
    private static final int STATE_LOADING = 4;

    private int state = STATE_NONE;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private final boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableFooterFollowWhenNoMoreData = false;
    private final boolean enableScrollContentWhenLoaded = true;
    /**
     * Fixed at false in this stub, so the content never moves down with a pulled or refreshing
     * header; in the library this is a setting (setEnableHeaderTranslationContent) whose default
     * is true.
     */
    private final boolean enableHeaderTranslationContent = false;
    private boolean noMoreData = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private float dragOffset;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 70dp trigger distance in this stub; the library instead sets the trigger from
        // the header's or footer's own height times a configurable trigger rate.
        triggerDistance = (int) (70 * context.getResources().getDisplayMetrics().density);
        setClipToPadding(false);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) header = (RefreshHeader) child;
            else if (footer == null && child instanceof RefreshFooter) footer = (RefreshFooter) child;
        }
        ensureHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private void ensureHeaderAndFooter() {
        if (header == null && sHeaderCreator != null) {
            header = sHeaderCreator.createRefreshHeader(getContext(), this);
        }
        if (footer == null && sFooterCreator != null) {
            footer = sFooterCreator.createRefreshFooter(getContext(), this);
        }
        attachInternal(header != null ? header.getView() : null);
        attachInternal(footer != null ? footer.getView() : null);
        if (primaryColors != null) applyPrimaryColors();
        if (footer != null) footer.setNoMoreData(noMoreData);
        updateInternalVisibility();
    }

    private void attachInternal(View view) {
        if (view == null) return;
        if (view.getParent() == this) {
            // header/footer from the layout file: keep it drawn above the content
            view.bringToFront();
            return;
        }
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private boolean isInternal(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    /** The view whose scroll position decides whether pulling refreshes/loads. */
    private View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) return null;
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View scrollable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isInternal(child)) continue;
            View found = findScrollable(child);
            if (found != null) return found;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (!isInternal(getChildAt(i))) return getChildAt(i);
        }
        return null;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (isInternal(child)) {
                int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        maxW += getPaddingLeft() + getPaddingRight();
        maxH += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                // parked just above the top edge; pulling moves it down into view
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                // parked just below the bottom edge; pulling up moves it into view
                int bottom = height - getPaddingBottom();
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + w, top + lp.topMargin + h);
            }
        }
        updateInternalVisibility();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---------------------------------------------------------------- header/footer placement

    private void updateInternalVisibility() {
        float headerOffset = 0;
        if (header != null) {
            View view = header.getView();
            int h = view.getHeight();
            if (state == STATE_REFRESHING) headerOffset = h;
            else if (state == STATE_PULL_DOWN) headerOffset = Math.min(dragOffset, h * 1.5f);
            view.setTranslationY(headerOffset);
            view.setVisibility(headerOffset > 0 ? VISIBLE : INVISIBLE);
        }
        float footerOffset = 0;
        boolean footerPushesContent = state == STATE_PULL_UP || state == STATE_LOADING;
        if (footer != null) {
            View view = footer.getView();
            int h = view.getHeight();
            if (state == STATE_LOADING) footerOffset = h;
            else if (state == STATE_PULL_UP) footerOffset = Math.min(dragOffset, h * 1.5f);
            else if (noMoreData && enableFooterFollowWhenNoMoreData && enableLoadMore
                    && !contentCanScrollDown()) footerOffset = h;
            view.setTranslationY(-footerOffset);
            view.setVisibility(footerOffset > 0 ? VISIBLE : INVISIBLE);
        }
        float contentShift = (enableHeaderTranslationContent ? headerOffset : 0)
                - (footerPushesContent ? footerOffset : 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isInternal(child)) child.setTranslationY(contentShift);
        }
    }

    private boolean contentCanScrollUp() {
        View s = scrollable();
        return s != null && s.canScrollVertically(-1);
    }

    private boolean contentCanScrollDown() {
        View s = scrollable();
        return s != null && s.canScrollVertically(1);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == STATE_NONE;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragOffset = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NONE) return false;
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !contentCanScrollUp()) {
                    state = STATE_PULL_DOWN;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && enableLoadMore && !contentCanScrollDown()
                        && (enableLoadMoreWhenContentNotFull || contentCanScrollUp())) {
                    state = STATE_PULL_UP;
                    downY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_PULL_DOWN && state != STATE_PULL_UP) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // A flat halving of the finger movement in this stub; the library damps the drag
                // along a curve that grows stiffer the further the header or footer is pulled.
                float dy = (ev.getY() - downY) / 2f; // resistance
                dragOffset = Math.max(0, state == STATE_PULL_DOWN ? dy : -dy);
                dispatchMoving(dragOffset / triggerDistance);
                updateInternalVisibility();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean reached = dragOffset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP;
                int pulled = state;
                state = STATE_NONE;
                dragOffset = 0;
                if (reached && pulled == STATE_PULL_DOWN) {
                    startRefresh();
                } else if (reached && pulled == STATE_PULL_UP && !noMoreData) {
                    startLoadMore();
                } else {
                    updateInternalVisibility();
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void dispatchMoving(float percent) {
        if (state == STATE_PULL_DOWN && header != null) header.onMoving(percent);
        if (state == STATE_PULL_UP && footer != null) footer.onMoving(percent);
    }

    private void onContentScrolled() {
        if (!enableAutoLoadMore || !canLoadMore() || loadMoreListener == null) return;
        View s = scrollable();
        if (s != null && s != this && !s.canScrollVertically(1) && s.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    // ---------------------------------------------------------------- refresh / load more

    private void startRefresh() {
        state = STATE_REFRESHING;
        setNoMoreData(false);
        if (header != null) header.onStartAnimator();
        updateInternalVisibility();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        if (footer != null) footer.onStartAnimator();
        updateInternalVisibility();
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) return false;
        // The header jumps straight to its refreshing position in this stub; the library's
        // autoRefresh animates the header down before the refresh starts.
        state = STATE_REFRESHING;
        // the listener runs once the current work (and any listener setup after this call) is done
        post(() -> {
            if (state == STATE_REFRESHING) startRefresh();
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The header closes within this call in this stub; the library first lets the header show
        // its finished state for a short time and then animates it back.
        if (state == STATE_REFRESHING || state == STATE_PULL_DOWN) {
            if (header != null) header.onFinish(success);
            state = STATE_NONE;
            dragOffset = 0;
            updateInternalVisibility();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // Like finishRefresh, the footer is hidden at once in this stub, with no delay or closing
        // animation as in the library.
        if (state == STATE_LOADING || state == STATE_PULL_UP) {
            if (footer != null) footer.onFinish(success);
            state = STATE_NONE;
            dragOffset = 0;
            updateInternalVisibility();
            if (success && enableScrollContentWhenLoaded) {
                View s = scrollable();
                if (s != null && s.canScrollVertically(1)) {
                    s.scrollBy(0, footer != null ? footer.getView().getHeight() : triggerDistance);
                }
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        updateInternalVisibility();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        enableFooterFollowWhenNoMoreData = enabled;
        updateInternalVisibility();
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        primaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    private void applyPrimaryColors() {
        if (header != null) header.setPrimaryColors(primaryColors);
        if (footer != null) footer.setPrimaryColors(primaryColors);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // In this stub, a null listener turns load-more off unless setEnableLoadMore was called;
        // the library only ever turns it on here (it ORs the current flag with a non-null
        // listener).
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
