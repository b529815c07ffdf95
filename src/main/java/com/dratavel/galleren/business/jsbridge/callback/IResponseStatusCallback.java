/*
 * Declares the callbacks through which results come back to a caller, one method per result type.
 * Each takes a single @ParamName argument, mostly a BaseBean wrapping a typed payload;
 * writeNfcCallback takes a SimpleResponse and callbackStatus a plain ResponseStatus.
 */
package com.dratavel.galleren.business.jsbridge.callback;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.FeedbackPathBean;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.bean.h5business.FaceActionResult;
import com.dratavel.galleren.bean.h5business.TransferData;
import com.dratavel.galleren.business.jsbridge.ResponseStatus;
import com.dratavel.galleren.net.model.SimpleResponse;

import bridge.annotations.ParamName;

public interface IResponseStatusCallback {

    void writeNfcCallback(@ParamName SimpleResponse nfcResponse);

    void faceAuthCallback(@ParamName BaseBean<FaceActionResult> faceResult);

    void jzHeaderCallback(@ParamName BaseBean<SeQrTransfer.MeelinkHeader> meelinkHeader);

    void feedbackUploadImgPathCallback(@ParamName BaseBean<FeedbackPathBean> bean);

    void stringResponseCallback(@ParamName BaseBean<String> bean);

    void transferDataCallback(@ParamName BaseBean<TransferData> bean);

    void jzResponseCallback(@ParamName BaseBean<SeQrTransfer> bean);

    void callbackStatus(@ParamName ResponseStatus status);

}
