package com.dratavel.galleren.ui.fragment.setting;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.ui.fragment.web.WebFragment;

import app.base.BasePresenter;

import org.apache.commons.lang3.time.DateFormatUtils;

public class AboutUsFragment extends BaseFragment {

    @BindView(R.id.back_btn_layout)
    public RelativeLayout backBtnLayout;
    @BindView(R.id.toolbar_contentTitle)
    public AppCompatTextView toolbarContentTitle;
    @BindView(R.id.tv_policy)
    public TextView tvPolicy;
    @BindView(R.id.tv_desc)
    public AppCompatTextView tvDesc;
    @BindView(R.id.tvCopyRight)
    public AppCompatTextView tvCopyRight;

    public static AboutUsFragment newInstance() {
        Bundle args = new Bundle();
        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void initViews() {
        toolbarContentTitle.setText(R.string.about_us);
    }

    @Override
    public void initData() {
        tvCopyRight.setText(getString(R.string.setting_copyright, DateFormatUtils.format(System.currentTimeMillis(), "yyyy")));
        tvDesc.setText(R.string.setting_about_text);
        // Wrapping waits for a layout pass because getWidth returns 0 before the view has been
        // measured.
        tvDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, because setting new text causes another layout that would
                // otherwise run the wrap again.
                tvDesc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tvDesc.setText(wrapText(tvDesc));
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @OnClick({R.id.back_btn_layout, R.id.tv_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn_layout:
                goBack();
                break;
            case R.id.tv_policy:
                openFragment(WebFragment.newInstanceWithUrl("http://apph5.example/index/index/privacy"));
                break;
        }
    }

    /**
     * Rebuilds the text with explicit breaks so each line fits the view's inner width, measured
     * with the view's own Paint. Lines that fit are copied whole. Longer lines are filled one
     * character at a time and broken before the character that overflows. With an inner width of
     * 100 and characters 30 wide, the running widths are 30, 60, 90 and 120, so the fourth
     * character starts a new line and each line holds three characters.
     */
    public final String wrapText(TextView view) {
        String text = view.getText().toString();
        //计算字体所占宽度
        Paint paint = view.getPaint();
        float ivWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        //去掉所有换行符
        String[] strings = text.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String str : strings) {
            //计算宽度
            float tvWidth = paint.measureText(str);
            if (tvWidth <= ivWidth) {
                sb.append(str);
            } else {
                float width = 0;
                int i = 0;
                while (i != str.length()) {
                    char ch = str.charAt(i);
                    float chWidth = paint.measureText(ch + "");
                    width += chWidth;
                    // A character wider than the whole line stays alone on its line.
                    if (width > ivWidth && width > chWidth) {
                        sb.append("\n");
                        width = 0;
                        // Stepping back makes the loop measure the overflowing character again at
                        // the start of the new line.
                        i--;
                    } else {
                        sb.append(ch);
                    }
                    i++;
                }
            }
            sb.append("\n");
        }
        //剔除最后一个换行符
        if (!text.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
