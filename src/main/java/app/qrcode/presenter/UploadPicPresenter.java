/*
 * Sends three JSON POST requests for the upload screen: a lookup of a collection's photo details,
 * a request for a temporary cloud-storage token, and the upload of a photo record. Each method
 * builds a string or object map, serializes it with GsonUtils as the request body, attaches
 * headers from AppConfig for the held context, and ties the request to the fragment's lifecycle
 * with RxSchedulers.bindFragment. Each response is routed to UploadView by its code: 0 means
 * success, and any other code goes to the same error callback as a transport failure for that
 * request.
 */
package app.qrcode.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.bean.TcTempToken;
import com.dratavel.galleren.bean.UploadDetailPicBean;
import com.dratavel.galleren.bean.dto.UploadPicData;
import com.dratavel.galleren.config.AppConfig;

import app.base.BasePresenter;
import app.galleren.view.works.UploadView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadPicPresenter extends BasePresenter<UploadView> {
    public Context context;
    /**
     * The subscribers below report through this field, which is set once in the constructor.
     */
    public UploadView view;

    public UploadPicPresenter(Context context, UploadView view) {
        super();
        this.context = context;
        this.view = view;
    }

    //加载作品集详细照片URL
    public void loadPicInfo(MyRxFragment fragment, String log_coding_id, String type_id){
        Map<String, String> param=new HashMap<>();
        param.put("log_coding_id", log_coding_id);
        param.put("type_id", type_id);
        Map<String, Object> data=new HashMap<>();
        data.put("data", param);
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build a
        // list of UploadDetailPicBean and not just a raw list.
        Type responseType = new TypeToken<BaseBean<List<UploadDetailPicBean>>>() {
        }.getType();

        PostRequestHelper.postRequest(responseType, "https://api.service.example/app/works/getImgInfo", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(param), false)
                .compose(RxSchedulers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseBean<List<UploadDetailPicBean>>>() {
                    @Override
                    public void _onNext(BaseBean<List<UploadDetailPicBean>> baseBean) {
                        // Only code 0 hands the data to showUploadedPics; a missing list still
                        // reaches the view as whatever getData returns.
                        if (baseBean.getCode() == 0 ) {
                            view.showUploadedPics(baseBean.getData());
                        } else {
                            view.showUploadError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        view.showUploadError(message);
                    }
                });
    }

    //获取云存储临时token
    public void requestQcloudToken(MyRxFragment fragment) {
        Map<String, String> param=new HashMap<>();
        // Concatenating with an empty string turns the millisecond clock into its decimal text, so
        // each call sends a fresh value.
        param.put("timestamp", System.currentTimeMillis()+"");
        Map<String, Object> data=new HashMap<>();
        data.put("data", param);
        Type responseType = new TypeToken<BaseBean<TcTempToken>>() {
        }.getType();

        PostRequestHelper.postRequest(responseType, "https://api.service.example/app/token/getQcloudTempToken", AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(param), false)
                .compose(RxSchedulers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseBean<TcTempToken>>() {
                    @Override
                    public void _onNext(BaseBean<TcTempToken> baseBean) {
                        if (baseBean.getCode() == 0) {
                            view.showUploadToken(baseBean.getData());
                        } else {
                            // Token failures go to showTokenError with the message, never to
                            // showUploadToken.
                            view.showTokenError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        view.showTokenError(message);
                    }
                });
    }

    /**
     * 上传作品照片链接
     * different为0时使用作品上传接口，否则使用作品集上传接口
     */
    public void uploadPic(MyRxFragment fragment, UploadPicData uploadPicData, int different) {
        // The object is logged and also serialized whole into s; s is only printed and does not
        // become the request body.
        LogUtils.d(uploadPicData.toString());
        String s=GsonUtils.toJson(uploadPicData, new TypeToken<UploadPicData>() {
        }.getType());
        System.out.println("json = " + s);
        // Values are typed Object so that each getter's own type, including the picture list, is
        // passed to the serializer as it is and not forced to a string.
        Map<String, Object> param=new HashMap<>();
        param.put("typeId", uploadPicData.getTypeId());
        param.put("photoId", uploadPicData.getPhotoId());
        param.put("realName", uploadPicData.getRealName());
        param.put("recordId", uploadPicData.getRecordId());
        param.put("userId", uploadPicData.getUserId());
        param.put("picList", uploadPicData.getPicList());
        String url;
        // Only 0 selects the works endpoint; any other value, for example 1 or -1, selects the
        // collection endpoint.
        if (different==0){
            url="https://api.service.example/app/works/uploadImg";
        }else {
            url="https://api.service.example/app/works/collectionUploadImg";
        }
        Map<String, Object> data=new HashMap<>();
        data.put("data", param);
        // A raw BaseBean is enough because only the code and message are read on this path.
        Type responseType = new TypeToken<BaseBean>() {
        }.getType();

        PostRequestHelper.postRequest(responseType, url, AppConfig.INSTANCE.setHeaders(context), GsonUtils.toJson(param), false)
                .compose(RxSchedulers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void _onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 0) {
                            LogUtils.d("上传成功");
                            // Success only hides the loading state; the view gets no separate
                            // success callback with data.
                            view.hideLoading();
                        } else {
                            // A non-zero code and a transport error both reach showUploadFailed
                            // with their message.
                            view.showUploadFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        view.showUploadFailed(message);
                    }
                });
    }
}
