package app.galleren.view.works;

import com.dratavel.galleren.bean.QrBatchBean;
import com.dratavel.galleren.bean.QrDownloadBean;

import app.base.BaseView;

import java.util.List;

/**
 * View for QR results, downloads, and batch lists with distributor and salesman.
 */
public interface QrView extends BaseView {

    void showQrResult(String msg);

    void showQrDownload(QrDownloadBean bean);

    void showQrBatch(List<QrBatchBean> beanList, String distributor, String salesman, int requestType);

    void showLoading(String msg);

    void hideLoading();

    void showBatchError(String msg);

}
