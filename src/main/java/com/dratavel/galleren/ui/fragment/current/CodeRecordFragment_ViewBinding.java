/*
 * Butter Knife binding for CodeRecordFragment that finds eight views by id and assigns them to the
 * fragment's fields. The top, left-arrow and right-arrow images each get a debounced click
 * listener that forwards to target.onViewClicked with the clicked view. onViewClicked must
 * therefore tell the three apart by the view it receives. The clickable views are also kept in
 * this binding's own fields, so unbind can detach their listeners after the fragment's fields have
 * been nulled.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavel.codepersonal.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CodeRecordFragment_ViewBinding implements Unbinder {
    public CodeRecordFragment target;

    /**
     * These copies stay valid after unbind nulls the fragment's fields, and they are the only way
     * left to remove the listeners.
     */
    public View topView;
    public View leftArrowView;
    public View rightArrowView;

    /**
     * target is final so the anonymous click listeners can capture it.
     */
    public CodeRecordFragment_ViewBinding(final CodeRecordFragment target, View source) {
        this.target = target;

        target.rvCodeRecords = Utils.findRequiredViewAsType(source, R.id.rv_code_records, "field 'rvCodeRecords'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        View view;
        // A single lookup serves both the field and the listener. The description names both, so a
        // missing view reports each use.
        view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
        target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", AppCompatImageView.class);
        topView = view;
        // Butter Knife's debouncing listener drops further clicks until the main thread has run
        // once more, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the fragment directly rather than this.target, so it would
                // keep calling the fragment after unbind if it were not removed.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left_arrow, "field 'ivLeftArrow' and method 'onViewClicked'");
        target.ivLeftArrow = Utils.castView(view, R.id.iv_left_arrow, "field 'ivLeftArrow'", AppCompatImageView.class);
        leftArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvIndicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rvIndicator'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onViewClicked'");
        target.ivRightArrow = Utils.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'", AppCompatImageView.class);
        rightArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayoutCompat.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        CodeRecordFragment target = this.target;
        // The first unbind clears target, so a second call throws here instead of dereferencing
        // the null fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCodeRecords = null;
        target.refreshLayout = null;
        target.ivTop = null;
        target.ivLeftArrow = null;
        target.rvIndicator = null;
        target.ivRightArrow = null;
        target.llIndicator = null;
        target.tvHint = null;

        // Removing the listeners drops the fragment reference that each anonymous listener holds,
        // so the views no longer keep the fragment alive.
        topView.setOnClickListener(null);
        topView = null;
        leftArrowView.setOnClickListener(null);
        leftArrowView = null;
        rightArrowView.setOnClickListener(null);
        rightArrowView = null;
    }
}
