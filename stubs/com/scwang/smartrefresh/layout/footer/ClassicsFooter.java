// Stand-in for SmartRefreshLayout 1.1.x's com.scwang.smartrefresh.layout.footer.ClassicsFooter: the
// one-line footer that tells the user to pull up, release, that it is loading, done, failed, or
// that there is no more data.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A text-only footer: one TextView whose text follows the drag, loading and finish calls, and
 * stays on the no-more-data text while that state is set; unlike the library's ClassicsFooter, it
 * shows no arrow or progress image.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    static final String TEXT_PULLING = "上拉加载更多";
    static final String TEXT_RELEASE = "释放立即加载";
    static final String TEXT_LOADING = "正在加载...";
    static final String TEXT_FINISH = "加载完成";
    static final String TEXT_FAILED = "加载失败";
    static final String TEXT_NOTHING = "没有更多数据了";

    private final TextView titleText;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(0xff666666);
        titleText.setText(TEXT_PULLING);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    /** colors[0] background, colors[1] text. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors == null || colors.length == 0) return;
        setBackgroundColor(colors[0]);
        titleText.setTextColor(colors.length > 1 ? colors[1]
                : (Color.luminance(colors[0]) > 0.5f ? 0xff666666 : Color.WHITE));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? TEXT_NOTHING : TEXT_PULLING);
        return true;
    }

    @Override
    public void onMoving(float percent) {
        if (!noMoreData) titleText.setText(percent >= 1f ? TEXT_RELEASE : TEXT_PULLING);
    }

    @Override
    public void onStartAnimator() {
        if (!noMoreData) titleText.setText(TEXT_LOADING);
    }

    @Override
    public void onFinish(boolean success) {
        if (!noMoreData) titleText.setText(success ? TEXT_FINISH : TEXT_FAILED);
    }
}
