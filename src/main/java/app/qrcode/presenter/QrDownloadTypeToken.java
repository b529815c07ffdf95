package app.qrcode.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.QrDownloadBean;

import h.q.b.u.a_2;

/**
 * Subclassing fixes the full generic type so getType() can return it at runtime.
 */
public final class QrDownloadTypeToken extends a_2<BaseBean<QrDownloadBean>> {
    public QrDownloadTypeToken() {
        super();
    }
}
