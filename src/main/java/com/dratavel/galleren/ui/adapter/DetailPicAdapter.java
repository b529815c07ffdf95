/*
 * Binds the images of one upload group. Rows of type 1 are read-only and show the saved
 * description and hash. Other rows show an editable description, a delete button and an edit link,
 * and report focus on the description to focusListener. In a full bind, an editable description is
 * refilled from JSON lists kept in SharedPreferences under the keys in "upload_img_keys". In a
 * payload bind, the image is swapped and the box's current text is written back into the list
 * stored under the item's propKey. These two paths keep typed descriptions across rebinds.
 */
package com.dratavel.galleren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.UploadDetailPicBean;
import com.dratavel.galleren.bean.dto.UploadPicData;
import com.dratavel.galleren.ui.fragment.current.UploadPicFragment;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import app.cache.ImageLoader;
import app.net.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

public class DetailPicAdapter extends BaseQuickAdapter<UploadDetailPicBean.ImgUrlBean, BaseViewHolder> {

    public UploadPicFragment fragment;

    /**
     * Notified when an editable description gains focus; while it is null, focus changes are
     * ignored.
     */
    public DescFocusListener focusListener;

    /**
     * Gson type of the stored JSON lists; convertPayloads uses it to parse and rewrite them.
     */
    public Type listType = new TypeToken<List<UploadPicData.UploadImgBean>>() {
    }.getType();

    public DetailPicAdapter(int layoutResId, List<UploadDetailPicBean.ImgUrlBean> data, UploadPicFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, UploadDetailPicBean.ImgUrlBean item) {
        helper.setText(R.id.tvImgDesc, item.getDesc())
                .setText(R.id.tvImgHash, item.getHash())
                .addOnClickListener(R.id.iv_detail_pic)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.tv_edit);

        ImageView imageView = helper.getView(R.id.iv_detail_pic);
        ImageView imgDelete = helper.getView(R.id.iv_delete);
        TextView tvEdit = helper.getView(R.id.tv_edit);

        TextInputLayout layoutDesc = helper.getView(R.id.tl_detail_img);
        TextInputEditText edDesc = helper.getView(R.id.edImgDesc);
        LinearLayoutCompat llDesc = helper.getView(R.id.llImgDesc);
        LinearLayoutCompat llHash = helper.getView(R.id.llImgHash);
        ImageLoader.load(fragment, imageView, item.getImgUrl());
        // Type 1 is the read-only layout; every other type gets the editable layout.
        if (item.getType() == 1) {
            layoutDesc.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            llDesc.setVisibility(View.VISIBLE);
            llHash.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);

        } else {
            layoutDesc.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
            llDesc.setVisibility(View.GONE);
            llHash.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);

            // Set again on every bind, replacing the previous listener, so it always reports this
            // item's picId and propKey.
            edDesc.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (focusListener != null)
                        focusListener.onDescFocus(edDesc, item.getPicId(), item.getPropKey());
                }
            });

            // 从 sp 临时存储中读取描述内容
            Set<String> keys = SPUtils.getInstance().getStringSet("upload_img_keys");
            Type listType = new TypeToken<List<UploadPicData.UploadImgBean>>() {
            }.getType();
            // Scans every stored key in turn. The first bean whose picId matches fills the box and
            // returns at once, which skips the clearing below.
            for (String key : keys) {
                String value = SPUtils.getInstance().getString(key);
                List<UploadPicData.UploadImgBean> list = GsonUtils.fromJson(value, listType);
                LogUtils.a("list = " + list);

                if (CollectionUtils.isNotEmpty(list)) {
                    for (UploadPicData.UploadImgBean bean : list) {
                        if (bean.getPicId() == item.getPicId()) {
                            edDesc.setText(bean.getContent());
                            return;
                        }
                    }
                }
            }
            // Reached only when no stored bean matches, so a reused row does not keep another
            // image's text.
            edDesc.setText("");
        }
    }

    @Override
    public void convertPayloads(BaseViewHolder helper, UploadDetailPicBean.ImgUrlBean item, List<Object> payloads) {
        LogUtils.a("payloads=" + payloads.toString());
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            ImageView imageView = helper.getView(R.id.iv_detail_pic);
            // The first payload is taken as the new ImgUrlBean and only its image is reloaded, so
            // the description box keeps what the user typed.
            UploadDetailPicBean.ImgUrlBean bean = (UploadDetailPicBean.ImgUrlBean) payloads.get(0);
            ImageLoader.load(fragment, imageView, bean.getImgUrl());
            TextInputEditText edDesc = helper.getView(R.id.edImgDesc);

            // Only the list under this item's propKey is read here, whereas convert scans every
            // key in "upload_img_keys".
            String value = SPUtils.getInstance().getString(item.getPropKey());

            List<UploadPicData.UploadImgBean> picBeans = GsonUtils.fromJson(value, listType);
            if (CollectionUtils.isNotEmpty(picBeans)) {
                for (UploadPicData.UploadImgBean uploadImgBean : picBeans) {
                    if (uploadImgBean.getPicId() == item.getPicId()) {
                        // Copies the box's text into each matching bean and rewrites the whole
                        // list under the same key, so a later full bind reads the typed
                        // description back in convert.
                        uploadImgBean.setContent(String.valueOf(edDesc.getText()));
                        SPUtils.getInstance().put(item.getPropKey(), GsonUtils.toJson(picBeans, listType));
                    }
                }
            }
            // Attached again so focus reports stay tied to this item after a partial update.
            edDesc.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (focusListener != null)
                        focusListener.onDescFocus(edDesc, item.getPicId(), item.getPropKey());
                }
            });
        }
    }

    public void setFocusListener(DescFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Gets the edit box, the image's picId and the propKey of its group.
     */
    public interface DescFocusListener {
        void onDescFocus(TextInputEditText edDesc, long id, String propKey);
    }

}
