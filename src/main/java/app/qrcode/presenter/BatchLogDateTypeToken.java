package app.qrcode.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.QrBatchBean;

import h.q.b.u.a_2;

import java.util.List;

/**
 * Subclassing fixes the full generic type so getType() can return it at runtime.
 */
public final class BatchLogDateTypeToken extends a_2<BaseBean<List<? extends QrBatchBean>>> {
    public BatchLogDateTypeToken() {
        super();
    }
}
