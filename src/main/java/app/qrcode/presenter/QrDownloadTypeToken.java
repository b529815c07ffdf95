/*
 * Gson type token for BaseBean of QrDownloadBean, used to parse the download log page response.
 */
package app.qrcode.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.QrDownloadBean;

import com.google.gson.reflect.TypeToken;

public final class QrDownloadTypeToken extends TypeToken<BaseBean<QrDownloadBean>> {
    public QrDownloadTypeToken() {
        super();
    }
}
