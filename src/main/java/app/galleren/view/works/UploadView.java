package app.galleren.view.works;

import com.dratavel.galleren.bean.TcTempToken;
import com.dratavel.galleren.bean.UploadDetailPicBean;

import app.base.BaseView;

import java.util.List;

/**
 * View for uploads: the pictures and the COS token, their errors, a failed upload, and hiding loading.
 */
public interface UploadView extends BaseView {

    void showUploadError(String msg);

    void showUploadToken(TcTempToken bean);

    void showTokenError(String msg);

    void showUploadedPics(List<UploadDetailPicBean> beanList);

    void hideLoading();

    void showUploadFailed(String msg);

}
