/*
 * Posts a face verification callback code, message, order number and request id to the server as a
 * JSON body, then reports the outcome to the held MiscProgressView through showUploadResult.
 * PostRequestHelper builds the request with headers from AppConfig. The request is composed with
 * RxSchedulers.bindActivity on the given activity and consumed by an ApiSubscriber, whose _onNext
 * and _onError choose the code and text shown.
 */
package app.h5.share;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.config.AppConfig;
import com.dratavel.galleren.ui.activity.FaceActionActivity;

import app.base.BasePresenter;
import app.galleren.view.misc.MiscProgressView;
import app.net.GsonUtils;
import app.net.PostRequestHelper;
import app.net.rx.ApiSubscriber;
import app.net.rx.RxSchedulers;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class FaceActionPresenter extends BasePresenter<MiscProgressView> {
    public final MiscProgressView view;

    /**
     * Sends the face verification result to the server and reports the outcome to the view.
     */
    public final void uploadResult(FaceActionActivity activity, final int callbackCode, final String msg, String orderNo, String requestId) {

        // These four keys form the JSON body passed to postRequest, and callbackCode is autoboxed
        // to an Integer.
        Map<Object, Object> inMap = new HashMap<>();
        inMap.put("callback_code", callbackCode);
        inMap.put("callback_msg", msg);
        inMap.put("order_no", orderNo);
        inMap.put("request_id", requestId);

        Map<Object, Object> map = new HashMap<>();
        Type dataType = new ResponseType().getType();
        map.put("data", inMap);
        
        PostRequestHelper.postRequest(dataType, "https://api.example/app/identity_code/yuanjianCallback", AppConfig.INSTANCE.setHeaders(activity), GsonUtils.toJson(inMap), false)
            .compose(RxSchedulers.bindActivity(activity))
            .subscribe(new ApiSubscriber<BaseBean<Object>>(){

                
                @Override
                public void _onError(String str) {
                    // A null error text is replaced by a fixed fallback string, and -1 marks a
                    // failed request.
                    view.showUploadResult(-1, str == null ? "\u8bf7\u6c42\u670d\u52a1\u5668\u5f02\u5e38" : str);
                }

               
                @Override
                public void _onNext(BaseBean<Object> response) {
                    
                    // Code 0 echoes the caller's own callbackCode and msg to the view. Any other
                    // code passes the server's code and its message, or a fixed fallback string
                    // when that message is null.
                    if(response.getCode() == 0) {
                        view.showUploadResult(callbackCode, msg);
                    } else {
                        int code = response.getCode();
                        String responseMsg = response.getMsg();
                        view.showUploadResult(code, responseMsg == null ? "\u63d0\u4ea4\u4eba\u8138\u8bc6\u522b\u7ed3\u679c\u5931\u8d25" : responseMsg);
                    }
                }
            });
    }

    /**
     * Response type used to parse the server reply.
     */
    public static final class ResponseType extends TypeToken<BaseBean<Object>>{};
    
    
    
    public FaceActionPresenter(MiscProgressView faceActionView) {
        this.view = faceActionView;
    }
}
