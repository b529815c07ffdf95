/*
 * Shows one QR download batch per row: its date, its print-number range as "min-max" (10 and 25
 * give "10-25") and a download button whose clicks go to the child-click listener. A null item
 * leaves the date empty and shows the range as "null-null".
 */
package com.dratavel.galleren.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.QrDownloadBean;

public final class QrLogDateAdapter extends BaseQuickAdapter<QrDownloadBean.QrDownLoadList, BaseViewHolder> {

    public QrLogDateAdapter() {
        super(R.layout.item_qr_download);
    }

    @Override
    public void convert(BaseViewHolder helper, QrDownloadBean.QrDownLoadList item) {
        BaseViewHolder baseViewHolder = helper.setText(R.id.tv_date, item != null ? item.getDate() : null);
        if (baseViewHolder != null) {
            BaseViewHolder baseViewHolder1 = baseViewHolder.setText(R.id.tv_press, (item != null ? Integer.valueOf(item.getMinPrintNumber()) : null) + "-" + (item != null ? Integer.valueOf(item.getMaxPrintNumber()) : null));
            if (baseViewHolder1 != null) {
                baseViewHolder1.addOnClickListener(R.id.btnDownload);
            }
        }
    }
}
