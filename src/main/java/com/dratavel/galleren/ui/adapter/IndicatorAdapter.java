/*
 * Shows page numbers as checkboxes and checks the one whose 1-based page equals selectedPosition;
 * showPages rebuilds the list and the selection together.
 */
package com.dratavel.galleren.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds a 1-based page number, not a list index.
     */
    public int selectedPosition;

    public IndicatorAdapter(int layoutResId, List<String> data, int selectedPosition) {
        super(layoutResId, data);
        this.selectedPosition = selectedPosition;
    }

    /**
     * Shows the page numbers 1 to lastPage, with page checked.
     */
    public void showPages(int lastPage, int page) {
        List<String> pages = new ArrayList<>();
        for (int i = 1; i <= lastPage; i++) {
            pages.add(String.valueOf(i));
        }
        selectedPosition = page;
        setNewData(pages);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_tv_indicator, item)
                .addOnClickListener(R.id.item_tv_indicator);
        CheckBox checkBox = helper.getView(R.id.item_tv_indicator);
        // Layout positions are 0-based, so with selectedPosition 3 the row at position 2, labelled
        // "3", is checked and every other row is unchecked.
        if (selectedPosition == helper.getLayoutPosition() + 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }


}
