/*
 * Declares two outgoing calls whose @Action values set the event name each payload is sent under,
 * so NFC read results go out as onMenuItemTapResult, not under the method name.
 */
package com.dratavel.galleren.business.jsbridge.custom;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.h5business.NfcResultBean;

import bridge.annotations.Action;
import bridge.annotations.Named;

public interface JavaInterface2Js {

    @Action("onMenuItemTapResult")
    void sendNfcReadResult(@Named("") BaseBean<NfcResultBean> beanBaseBean);

    @Action("onDataTransfer")
    void sendDataTransfer(@Named("") BaseBean<String> beanBaseBean);

}
