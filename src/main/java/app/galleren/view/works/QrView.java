package app.galleren.view.works;

import com.dratavel.galleren.bean.QrBatchBean;
import com.dratavel.galleren.bean.QrDownloadBean;

import app.base.BaseView;

import java.util.List;

/**
 * View for the QR download logs and the batch lists of codes to download, with their errors.
 */
public interface QrView extends BaseView {

    void showDownloadLogsError(String msg);

    void showQrDownload(QrDownloadBean bean);

    void showQrBatch(List<QrBatchBean> beanList, String typeName, String yspId, int requestType);

    void showLoading(String msg);

    void hideLoading();

    void showBatchError(String msg);

}
