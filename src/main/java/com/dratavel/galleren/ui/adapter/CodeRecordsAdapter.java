/*
 * Renders one code record row with the real name, print number, creation time, an optional
 * transfer code, an upload-status label, a record-status label and two action buttons. The action
 * buttons' clicks go to the adapter's child-click listener. Status strings from the bean choose
 * each label's text and colour. Status "2" greys out both actions and disables them, and any
 * non-null transfer flag replaces both actions with a transfer label. Colours and drawables
 * resolve through the context given to the constructor.
 */
package com.dratavel.galleren.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.CodeRecordBean;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CodeRecordsAdapter extends BaseQuickAdapter<CodeRecordBean.CodeRecords, BaseViewHolder> {

    /**
     * Used to resolve colours and drawables, so it must be non-null before the first bind.
     */
    public Context context;

    public CodeRecordsAdapter(int layoutResId, List<CodeRecordBean.CodeRecords> data, int qrCodeInfo, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder helper, CodeRecordBean.CodeRecords item) {
        // create_time holds seconds as a string, so "90" becomes 90000 ms; a null or non-numeric
        // value makes Long.valueOf throw NumberFormatException.
        long timeStamp = Long.valueOf(item.getCreate_time()) * 1000;
        // The pattern gives month.day, then 24-hour time with seconds, in the device's default
        // time zone; the year is not shown.
        String sd = new SimpleDateFormat("MM.dd HH:mm:ss", Locale.CHINA).format(new Date(timeStamp));
        // The transfer line is set to an empty string when there is no transfer code, so a reused
        // row does not keep an old one.
        helper.setText(R.id.tv_real_name, item.getRealname())
                .setText(R.id.tv_record_time, sd)
                .setText(R.id.tv_print_number, item.getPrint_number())
                .setText(R.id.tv_transfer_code, TextUtils.isEmpty(item.getTransfer_code()) ? "" : String.format("转移码：%s", item.getTransfer_code()))
                .addOnClickListener(R.id.tv_download_qr)
                .addOnClickListener(R.id.tv_upload_pic);
        TextView tvStatus = helper.getView(R.id.tv_record_status);
        TextView tvUploadPic = helper.getView(R.id.tv_upload_pic);
        TextView tvDownloadQr = helper.getView(R.id.tv_download_qr);
        TextView tv_transfer_state = helper.getView(R.id.tv_transfer_state);
        TextView tvUploadImgStatus = helper.getView(R.id.tv_upload_status);
        // 明细图上传状态
        if (!TextUtils.isEmpty(item.getDetail_img_status())) {
            // "1" and "2" show the blue partial and complete texts, and any other non-empty value
            // shows the red none text; a null or empty status sets nothing here.
            String isUploadImg = item.getDetail_img_status();
            switch (isUploadImg) {
                case "1":
                    tvUploadImgStatus.setText(R.string.upload_some);
                    tvUploadImgStatus.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    break;
                case "2":
                    tvUploadImgStatus.setText(R.string.upload_all);
                    tvUploadImgStatus.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    break;
                default:
                    tvUploadImgStatus.setText(R.string.upload_none);
                    tvUploadImgStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                    break;
            }
        }

        // A reused row gets the layout's action icons back before a failure swaps them.
        tvDownloadQr.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_guide, 0, 0);
        tvUploadPic.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_works_add, 0, 0);
        // "1" and "4" show blue success texts, "3" a red database-failure text and "2" a grey
        // failure text; any other value sets no status text.
        if (!TextUtils.isEmpty(item.getStatus())) {
            switch (item.getStatus()) {
                case "1":
                    tvStatus.setText(R.string.code_success);
                    tvStatus.setTextColor(ColorUtils.getColor(R.color.blue));
                    break;
                case "4":
                    tvStatus.setText(R.string.commit_success);
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    break;
                case "3":
                    tvStatus.setText(R.string.in_database_fail);
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                    break;
                case "2":
                    tvStatus.setText(R.string.code_fail);
                    tvStatus.setTextColor(context.getResources().getColor(R.color.md_grey_400));
                    tvDownloadQr.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.ic_code_error_status), null, null);

                    tvUploadPic.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.ic_code_error_status), null, null);

                    // Once unclickable, taps on a failed record's actions no longer reach the
                    // child-click listener.
                    tvDownloadQr.setClickable(false);
                    tvUploadPic.setClickable(false);
                    break;
            }
        }
        if (item.getIs_transfer() != null) {//只要有值就是转移，隐藏下载二维码 和 上传图片
            tvUploadPic.setVisibility(View.GONE);
            tvDownloadQr.setVisibility(View.GONE);
            tv_transfer_state.setVisibility(View.VISIBLE);
        } else {
            // Both branches set all three views, so a reused row never keeps the other row's
            // transfer state.
            tvUploadPic.setVisibility(View.VISIBLE);
            tvDownloadQr.setVisibility(View.VISIBLE);
            tv_transfer_state.setVisibility(View.GONE);
        }

    }

}
