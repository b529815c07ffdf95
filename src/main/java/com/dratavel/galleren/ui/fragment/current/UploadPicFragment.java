/*
 * Lets the user add pictures to each property group of a code record, replace or delete the new
 * ones, type descriptions for them, and commit them. Picked pictures become rows in the group's
 * DetailPicAdapter. Each one also becomes an UploadImgBean draft, stored in SPUtils under the
 * group's property key; a local snowflake picId pairs the row with its draft. Commit gathers every
 * draft listed in "upload_img_keys" and asks the presenter for a temporary COS token. It then
 * compresses and uploads the pictures one at a time through uploadNext, and commitAddresses hands
 * the resulting URLs to the presenter. Drafts are cleared when the screen loads and again after a
 * successful commit.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.base.BaseFragment;
import com.dratavel.galleren.bean.CodeRecordBean;
import com.dratavel.galleren.bean.TcTempToken;
import com.dratavel.galleren.bean.UploadDetailPicBean;
import com.dratavel.galleren.bean.dto.UploadPicData;
import com.dratavel.galleren.ui.adapter.DetailPicAdapter;
import com.dratavel.galleren.ui.adapter.RvDetailPicAdapter;
import com.dratavel.galleren.widgt.popwindow.UploadHelpPopView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import app.cache.ImageFiles;
import app.cache.ImageLoaderImpl;
import app.cache.SnowflakeIdWorker;
import app.cache.ToastUtils;
import app.constant.TimeConstants;
import app.galleren.util.ImagePathBuilder;
import app.galleren.view.works.UploadView;
import app.media.CosCredentialProvider;
import app.net.GsonUtils;
import app.qrcode.presenter.UploadPicPresenter;
import app.ui.permission.handler.UploadPicPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 上传明细图: the item's property groups with up to 5 pictures each. New pictures and their
 * descriptions are kept in SP (one JSON list per property key, the keys in "upload_img_keys")
 * until commit, which compresses them, uploads them to COS and then sends their addresses.
 */
public class UploadPicFragment extends BaseFragment<UploadView, UploadPicPresenter>
        implements UploadView, RvDetailPicAdapter.PicActionListener, DetailPicAdapter.DescFocusListener {

    @BindView(R.id.back_btn_layout)
    public RelativeLayout backBtnLayout;
    @BindView(R.id.toolbar_contentTitle)
    public AppCompatTextView toolbarContentTitle;
    @BindView(R.id.rv_detail_pic)
    public RecyclerView rvDetailPic;
    @BindView(R.id.tv_print_number)
    public AppCompatTextView tvPrintNumber;
    @BindView(R.id.btn_commit)
    public AppCompatButton btnCommit;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_back)
    public AppCompatButton btnBack;
    @BindView(R.id.rl_btn_commit)
    public RelativeLayout rlBtnCommit;
    @BindView(R.id.tv_help)
    public AppCompatTextView tvHelp;

    /**
     * Request code for the Matisse picker; onActivityResult ignores any result that comes back
     * under another code.
     */
    public static final int REQUEST_PICK_PIC = 2001;
    /**
     * Cap on pictures per group. upload offers only MAX_PICS minus the shown count, and
     * onActivityResult stops adding at this size and hides the choose button.
     */
    public static final int MAX_PICS = 5;

    public RvDetailPicAdapter adapter;
    public CodeRecordBean.CodeRecords records;
    public String photoId;
    public String typeId;
    /**
     * 0 uploads to the works endpoint, anything else to the collection endpoint.
     */
    public int uploadTypeFlag;
    /**
     * Worker 0 of datacenter 0; its ids serve as picIds that pair a shown picture with its draft
     * entry.
     */
    public SnowflakeIdWorker idWorker = new SnowflakeIdWorker(0, 0);
    public UploadHelpPopView helpPopView;
    /**
     * Gson type of a draft list, shared by readDrafts and saveDrafts so both read and write the
     * same JSON shape.
     */
    public Type listType = new TypeToken<List<UploadPicData.UploadImgBean>>() {
    }.getType();

    /**
     * The group the picker was opened for; editPosition is -1 when pictures are added.
     */
    public DetailPicAdapter pickAdapter;
    public TextView pickTextView;
    public String pickPropKey;
    public int editPosition = -1;

    /**
     * The description field that currently carries descWatcher. It is kept so the watcher can be
     * removed when another field gains focus, so at most one watcher writes drafts at a time.
     */
    public TextInputEditText watchedEdit;
    public TextWatcher descWatcher;

    /**
     * Pictures of the running commit and how many of them are uploaded.
     */
    public List<UploadPicData.UploadImgBean> commitPics = new ArrayList<>();
    /**
     * Index of the next picture in commitPics to compress and upload; showUploadToken resets it to
     * 0, and only a successful COS upload advances it.
     */
    public int uploadedCount;
    /**
     * Built per commit in showUploadToken from the token's credentials, and used by uploadNext for
     * every picture of that commit.
     */
    public TransferManager transferManager;

    /**
     * initData reads "photo_id", "type_id", "records_bundle_key" (a serialized CodeRecords) and
     * "upload_type_flag" from these arguments.
     */
    public static UploadPicFragment newInstance(Bundle bundle) {
        UploadPicFragment fragment = new UploadPicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload_pic;
    }

    @Override
    public UploadPicPresenter createPresenter() {
        return new UploadPicPresenter(context, this);
    }

    @Override
    public void initViews() {
        toolbarContentTitle.setText(R.string.upload_detail_pic);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            photoId = args.getString("photo_id");
            typeId = args.getString("type_id");
            records = (CodeRecordBean.CodeRecords) args.getSerializable("records_bundle_key");
            uploadTypeFlag = args.getInt("upload_type_flag");
        }
        // A missing record falls back to an empty CodeRecords, so the print-number and getId calls
        // below are never made on null.
        if (records == null) {
            records = new CodeRecordBean.CodeRecords();
        }
        // A collection item has no print number; its transfer code is shown instead.
        if (!TextUtils.isEmpty(records.getPrint_number())) {
            tvPrintNumber.setText(getString(R.string.upload_print_number, records.getPrint_number()));
        } else {
            tvPrintNumber.setText(getString(R.string.upload_transfer_code, String.valueOf(records.getTransfer_code())));
        }
        // Drafts left from an earlier visit are dropped before the groups load, so a commit only
        // sends pictures picked on this screen.
        clearDrafts();

        helpPopView = new UploadHelpPopView(context);
        adapter = new RvDetailPicAdapter(R.layout.item_rv_detail_pic, new ArrayList<>(), this);
        adapter.setListener(this);
        rvDetailPic.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvDetailPic.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
        // Each pull reloads the groups for this record and type; the answer arrives in
        // showUploadedPics or showUploadError.
        refreshLayout.setOnRefreshListener(layout -> presenter.loadPicInfo(this, records.getId(), typeId));
        refreshLayout.autoRefresh();

        // Commit taps are throttled to one per TimeConstants.CLICK_INTERVAL ms, so a double tap
        // does not start two token requests and two upload chains over the same commitPics.
        addDisposable(RxView.clicks(btnCommit)
                .throttleFirst(TimeConstants.CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> commit()));
    }

    @OnClick({R.id.back_btn_layout, R.id.toolbar_contentTitle, R.id.btn_back, R.id.tv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn_layout:
            case R.id.btn_back:
                pop();
                break;
            case R.id.toolbar_contentTitle:
                rvDetailPic.scrollToPosition(0);
                break;
            case R.id.tv_help:
                helpPopView.showPopupWindow();
                break;
        }
    }

    @Override
    public void showUploadedPics(List<UploadDetailPicBean> beanList) {
        refreshLayout.finishRefresh();
        // A null answer shows as no groups, and a group without a picture list gets an empty one
        // so the loop below and the adapter can iterate it.
        List<UploadDetailPicBean> groups = beanList == null ? new ArrayList<>() : beanList;
        for (UploadDetailPicBean group : groups) {
            if (group.getUploadImgBeans() == null) {
                group.setUploadImgBeans(new ArrayList<>());
            }
            // picId is local only; it ties a shown picture to its draft entry.
            for (UploadDetailPicBean.ImgUrlBean img : group.getUploadImgBeans()) {
                img.setPicId(idWorker.nextId());
                // Each picture carries its group's key, which onEditPic later reads back as
                // pickPropKey.
                img.setPropKey(group.getPropKey());
            }
        }
        adapter.setNewData(groups);
    }

    @Override
    public void showUploadError(String msg) {
        refreshLayout.finishRefresh(false);
        showError(msg);
    }

    /*********************************** 选图 ***********************************/

    @Override
    public void onChoosePic(TextView tvChoosePic, View view, DetailPicAdapter detailAdapter, String propKey) {
        detailAdapter.setFocusListener(this);
        // upload below carries on with these same four arguments once the permission check passes.
        UploadPicPermissions.checkUploadPermission(this, tvChoosePic, view, detailAdapter, propKey);
    }

    /**
     * Runs once storage and camera may be used: opens the picker for the free places of the group.
     */
    public void upload(TextView textView, View view, DetailPicAdapter detailAdapter, String propKey) {
        pickTextView = textView;
        pickAdapter = detailAdapter;
        pickPropKey = propKey;
        // Reset to -1 so that onActivityResult treats the result as new pictures rather than as a
        // replacement.
        editPosition = -1;
        // Free places: with 3 pictures shown the picker allows 5 - 3 = 2, and a full group opens
        // no picker at all.
        int free = MAX_PICS - detailAdapter.getData().size();
        if (free > 0) {
            openPicker(free);
        }
    }

    @Override
    public void onEditPic(BaseQuickAdapter adapter, View view, int position, UploadDetailPicBean.ImgUrlBean imgUrlBean) {
        // Edit reuses the picker for a single picture; pickTextView keeps the value from the last
        // add, and the replace branch never uses it.
        pickAdapter = (DetailPicAdapter) adapter;
        pickPropKey = imgUrlBean.getPropKey();
        editPosition = position;
        openPicker(1);
    }

    @Override
    public void onDeletePic(BaseQuickAdapter adapter, View view, int position, String propKey) {
        // Read before removal so that its picId can find the matching draft.
        UploadDetailPicBean.ImgUrlBean bean = (UploadDetailPicBean.ImgUrlBean) adapter.getData().get(position);
        List<UploadPicData.UploadImgBean> drafts = readDrafts(propKey);
        // Walks backwards so that removing an entry does not shift the ones still to check. A
        // picture loaded from the server has no draft, so for it only the row goes.
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (drafts.get(i).getPicId() == bean.getPicId()) {
                drafts.remove(i);
            }
        }
        saveDrafts(propKey, drafts);
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        // The group has a free place again, so its choose button comes back.
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View choose = ((View) parent).findViewById(R.id.tv_choose_pic);
            if (choose != null) {
                choose.setVisibility(View.VISIBLE);
                break;
            }
            parent = parent.getParent();
        }
    }

    public final void openPicker(int maxSelectable) {
        // Images only; the result returns to this fragment's onActivityResult under
        // REQUEST_PICK_PIC.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .theme(R.style.Matisse_Zhihu)
                .maxSelectable(maxSelectable)
                .imageEngine(new ImageLoaderImpl())
                .thumbnailScale(0.8f)
                .forResult(REQUEST_PICK_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results that arrive with no group chosen are
        // ignored.
        if (requestCode != REQUEST_PICK_PIC || resultCode != Activity.RESULT_OK || data == null || pickAdapter == null) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Drafts of the group the picker was opened for; whichever branch runs writes this list
        // back once.
        List<UploadPicData.UploadImgBean> drafts = readDrafts(pickPropKey);
        if (editPosition >= 0) {
            // Another picture for the same place: the draft keeps its description.
            UploadDetailPicBean.ImgUrlBean bean = pickAdapter.getData().get(editPosition);
            bean.setImgUrl(paths.get(0));
            // A server picture has no draft, so replacing it changes only the shown row and queues
            // nothing for commit.
            for (UploadPicData.UploadImgBean draft : drafts) {
                if (draft.getPicId() == bean.getPicId()) {
                    draft.setPic_url_src(paths.get(0));
                }
            }
            saveDrafts(pickPropKey, drafts);
            pickAdapter.notifyItemChanged(editPosition, bean);
            return;
        }
        for (String path : paths) {
            // Guard at MAX_PICS, however many paths came back.
            if (pickAdapter.getData().size() >= MAX_PICS) {
                break;
            }
            UploadDetailPicBean.ImgUrlBean bean = new UploadDetailPicBean.ImgUrlBean();
            bean.setPicId(idWorker.nextId());
            bean.setType(0);
            bean.setPropKey(pickPropKey);
            bean.setImgUrl(path);
            UploadPicData.UploadImgBean draft = new UploadPicData.UploadImgBean();
            draft.setPicId(bean.getPicId());
            // The description stays empty until the watcher from onDescFocus writes one; the
            // draft's type field is set to the property key.
            draft.setContent("");
            draft.setPic_url_src(path);
            draft.setType(pickPropKey);
            drafts.add(draft);
            pickAdapter.addData(Collections.singletonList(bean));
        }
        saveDrafts(pickPropKey, drafts);
        // Hides the choose button once the group is full; onDeletePic shows it again.
        if (pickAdapter.getData().size() >= MAX_PICS && pickTextView != null) {
            pickTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The description typed for a new picture goes into its draft as it is typed.
     */
    @Override
    public void onDescFocus(TextInputEditText edDesc, long id, String propKey) {
        // Detaches the previous field's watcher, so typing there no longer writes drafts once
        // another field has focus.
        if (watchedEdit != null && descWatcher != null) {
            watchedEdit.removeTextChangedListener(descWatcher);
        }
        watchedEdit = edDesc;
        descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke rereads, patches and rewrites the whole group list in SP; a
                // loaded picture has no draft, so nothing in the list changes for it.
                List<UploadPicData.UploadImgBean> drafts = readDrafts(propKey);
                for (UploadPicData.UploadImgBean draft : drafts) {
                    if (draft.getPicId() == id) {
                        draft.setContent(s.toString());
                    }
                }
                saveDrafts(propKey, drafts);
            }
        };
        edDesc.addTextChangedListener(descWatcher);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the permission helper, which decides whether the picker may open.
        UploadPicPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    public void showPermissionDialog() {
        SnackbarUtils hint = SnackbarUtils.with(rvDetailPic);
        hint.setDuration(0);
        // The action opens this app's system settings page, where the denied permissions can be
        // granted.
        hint.setAction(getString(R.string.setting), v -> AppUtils.launchAppDetailsSettings());
        hint.setMessage(getString(R.string.some_permission_deny_hint));
        hint.showWarning();
    }

    public void showPermissionDeniedHint() {
        ToastUtils.INSTANCE.showErrorRes(R.string.upload_permission_deny_hint);
    }

    /*********************************** 草稿 ***********************************/

    public final List<UploadPicData.UploadImgBean> readDrafts(String propKey) {
        // A null parse result becomes a fresh list, so callers can always add to what is returned.
        List<UploadPicData.UploadImgBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString(propKey), listType);
        return list == null ? new ArrayList<>() : list;
    }

    public final void saveDrafts(String propKey, List<UploadPicData.UploadImgBean> drafts) {
        // Copies the stored set before adding to it, because a set handed out by SharedPreferences
        // must not be changed in place; the key index is written before the list itself.
        Set<String> keys = new HashSet<>(SPUtils.getInstance().getStringSet("upload_img_keys"));
        keys.add(propKey);
        SPUtils.getInstance().put("upload_img_keys", keys);
        SPUtils.getInstance().put(propKey, GsonUtils.toJson(drafts, listType));
    }

    public final void clearDrafts() {
        // Removes every group list named in the index and then the index itself, leaving commit
        // nothing to find.
        for (String key : SPUtils.getInstance().getStringSet("upload_img_keys")) {
            SPUtils.getInstance().remove(key);
        }
        SPUtils.getInstance().remove("upload_img_keys");
    }

    /*********************************** 提交 ***********************************/

    public final void commit() {
        // A fresh list for each commit. An earlier failed attempt may have swapped some sources
        // for COS URLs in its own objects, while the drafts in SP still hold the local paths.
        commitPics = new ArrayList<>();
        for (String key : SPUtils.getInstance().getStringSet("upload_img_keys")) {
            commitPics.addAll(readDrafts(key));
        }
        // Nothing picked means no token is requested.
        if (commitPics.isEmpty()) {
            ToastUtils.INSTANCE.showInfoRes(R.string.upload_pic_empty);
            return;
        }
        showToast(getString(R.string.uploading_pic));
        // The answer comes back through showUploadToken.
        presenter.requestQcloudToken(this);
    }

    @Override
    public void showUploadToken(TcTempToken token) {
        // Without credentials no service is built and the commit ends with the failure message.
        if (token == null || token.credentials == null) {
            showTokenError(getString(R.string.upload_fail));
            return;
        }
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .setRegion("ap-guangzhou")
                .isHttps(false)
                .builder();
        // The temporary id, key and session token, plus their expiry, go to CosCredentialProvider,
        // which supplies the service's signing credentials.
        CosXmlService cosXmlService = new CosXmlService(context, config, new CosCredentialProvider(
                token.credentials.tmpSecretId, token.credentials.tmpSecretKey,
                token.credentials.sessionToken, token.expiredTime));
        transferManager = new TransferManager(cosXmlService, new TransferConfig.Builder().build());
        // Restarts from the first picture, so a new token after a failure uploads all of
        // commitPics again.
        uploadedCount = 0;
        uploadNext();
    }

    /**
     * Compresses and uploads the pictures one after the other; after the last one the addresses
     * are committed.
     */
    public final void uploadNext() {
        // End of the chain: once the index passes the last picture (for example after 3 of 3), the
        // addresses go out.
        if (uploadedCount >= commitPics.size()) {
            commitAddresses();
            return;
        }
        UploadPicData.UploadImgBean pic = commitPics.get(uploadedCount);
        // Luban leaves files under 1024 KB uncompressed and writes compressed copies to the cache
        // directory. Its callback starts the COS upload, so one picture is compressed and uploaded
        // before the next begins.
        Luban.with(context)
                .ignoreBy(1024)
                .setTargetDir(ImageFiles.getCompressCachePath())
                .load(pic.getPic_url_src())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The object key is built around a random UUID with its dashes removed, so
                        // every upload gets a new name.
                        String cosPath = ImagePathBuilder.buildPath("001", ".jpg", UUID.randomUUID().toString().replace("-", ""));
                        COSXMLUploadTask task = transferManager.upload("mart-data-YOUR_APP_ID", cosPath, file.getAbsolutePath(), null);
                        task.setCosXmlResultListener(new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                // The source path is swapped for the uploaded object's URL, and
                                // commitAddresses sends these URLs.
                                pic.setPic_url_src(result.accessUrl);
                                uploadedCount++;
                                // Chained through callbacks: the next picture starts only after
                                // this one succeeds.
                                uploadNext();
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                // A failed picture stops the chain; uploadedCount stays where it
                                // is and nothing is committed.
                                showUploadFailed(getString(R.string.upload_fail));
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        showUploadFailed(getString(R.string.upload_fail));
                    }
                })
                .launch();
    }

    public final void commitAddresses() {
        // The shared UploadPicData instance is filled with the record, the user and the uploaded
        // list; the presenter also receives uploadTypeFlag.
        UploadPicData data = UploadPicData.getInstance();
        data.setTypeId(typeId);
        data.setPhotoId(photoId);
        data.setRealName(SPUtils.getInstance().getString("user_real_name"));
        data.setRecordId(records.getId());
        // The user id is stored in SP as an int and sent as a string.
        data.setUserId(String.valueOf(SPUtils.getInstance().getInt("user_info_id_key")));
        data.setPicList(commitPics);
        presenter.uploadPic(this, data, uploadTypeFlag);
    }

    /**
     * The addresses are committed: the drafts are done and the groups are loaded again.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        ToastUtils.INSTANCE.showSuccessRes(R.string.upload_success);
        // Drafts are cleared so the next commit does not resend them, and the refresh brings the
        // uploaded pictures back as server rows.
        clearDrafts();
        refreshLayout.autoRefresh();
    }

    @Override
    public void showUploadFailed(String msg) {
        showLoading();
        showError(msg);
    }

    @Override
    public void showTokenError(String msg) {
        showLoading();
        showError(msg);
    }

    @Override
    public void onDestroyView() {
        // Dismisses the help popup along with the view it was shown over.
        if (helpPopView != null) {
            helpPopView.dismiss();
        }
        super.onDestroyView();
    }
}
