/*
 * Binds each work of a list into a swipeable row. It fills the title, coded count, edition (shown
 * as ∞ when the edition is "0") and product name, and loads a thumbnail. It then derives a coding
 * state from the edition and coded counts. That state picks the tag's text and colours, decides
 * whether the row can be swiped left, and may mark the item finished. Tapping the row's content
 * posts a WorksInfoIdEvent and stores the row's edition under "press_num".
 */
package com.dratavel.galleren.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.WorksListBean;
import com.dratavel.galleren.event.WorksInfoIdEvent;

import app.cache.ImageLoader;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：作品列表Adapter.
 */
public class WorksListAdapter extends BaseQuickAdapter<WorksListBean.WorksInfo, BaseViewHolder> {
    /**
     * Used only for thumbnail loading; the fallback product string below is read through the base
     * adapter's mContext instead.
     */
    public Context context;

    public WorksListAdapter(int layoutResId, List<WorksListBean.WorksInfo>
            data, Context context, int child_id) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final WorksListBean.WorksInfo item) {
        // The tvDelete and iv_setting clicks go through the base adapter's child-click mechanism,
        // so whoever owns the adapter reacts to delete and settings taps.
        helper.setText(R.id.tv_item_works_name, item.getTitle())
                .setText(R.id.tv_item_works_press_num, item.getCode_num())
                .setText(R.id.tv_item_works_press_times, (item.getEdition_num().equals("0") ?
                        "∞" : item.getEdition_num()))
                .setText(R.id.tv_works_position, item.getProduct_name() == null ? mContext
                        .getString(R.string.product_common) : item.getProduct_name())
                .addOnClickListener(R.id.tvDelete)
                .addOnClickListener(R.id.iv_setting);

        ImageView img = helper.getView(R.id.iv_item_works_list);
        TextView tvPressTimes = helper.getView(R.id.tv_item_works_press_times);

        ImageLoader.loadThumbnail(context, img, item.getPic_url_400());
        // Both counts must be numeric strings, because Integer.parseInt throws
        // NumberFormatException otherwise and binding of the row stops there.
        int pressNum = Integer.parseInt(item.getEdition_num());
        int codeNum = Integer.parseInt(item.getCode_num());

        EasySwipeMenuLayout swipe = helper.getView(R.id.swipe_layout);
        swipe.setCanRightSwipe(false);

        //标记编码状态
        TextView tvTagState = helper.getView(R.id.tv_tag_state);
        tvTagState.setVisibility(View.VISIBLE);
        // Example: edition 10 with 10 coded is finished. Edition 10 with 0 coded, and also edition
        // 0 with 0 coded, fall to the no-code branch. Edition 10 with 3 coded, or edition 0
        // (unlimited) with any coded count above 0, is partial. Only the no-code branch enables
        // left swipe, so only uncoded rows can reach tvDelete.
        if (pressNum != 0 && pressNum == codeNum) {//编码完成
            swipe.setCanLeftSwipe(false);
            // The flag is stored on the list item itself, and it is the finished value that the
            // click event below reports.
            item.setFinishFlag(true);
            tvTagState.setText(R.string.code_finish);
            tvTagState.setTextColor(Color.parseColor("#1AA05F"));
            tvTagState.setBackgroundResource(R.drawable.works_tag_ok_bg);
        } else if (codeNum == 0) {//完全没有编码
            tvTagState.setText(R.string.no_code);
            swipe.setCanLeftSwipe(true);
            tvTagState.setTextColor(Color.parseColor("#D7373F"));
            tvTagState.setBackgroundResource(R.drawable.works_tag_none_bg);
        } else {//部分编码
            swipe.setCanLeftSwipe(false);
            tvTagState.setText(R.string.code_some);
            tvTagState.setTextColor(Color.parseColor("#1473E6"));
            tvTagState.setBackgroundResource(R.drawable.works_tag_wait_bg);
        }
        helper.<LinearLayoutCompat>getView(R.id.ll_content).setOnClickListener(v -> {
            EventBus.getDefault().post(new WorksInfoIdEvent(item.getId(),
                    item.getPic_url_400(), item.isFinishFlag(), item.getType_id(),
                    item.getPhoto_id()));
            //存进当前印次以去编码使用
            SPUtils.getInstance().put("press_num", item
                    .getEdition_num());
        });
    }
}
