/*
 * Gson type token for BaseBean of a QrBatchBean list, used to parse the batchLogQrcode response.
 */
package app.qrcode.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.QrBatchBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BatchQrTypeToken extends TypeToken<BaseBean<List<? extends QrBatchBean>>> {
    public BatchQrTypeToken() {
        super();
    }
}
