package app.galleren.view.works;

import com.dratavel.galleren.bean.TcTempToken;
import com.dratavel.galleren.bean.UploadDetailPicBean;

import app.base.BaseView;

import java.util.List;

/**
 * View for uploads: token, resulting URL, uploaded pictures, progress, errors and hiding loading.
 */
public interface UploadView extends BaseView {

    void showUploadError(String msg);

    void showUploadToken(TcTempToken bean);

    void showUploadUrl(String url);

    void showUploadedPics(List<UploadDetailPicBean> beanList);

    void hideLoading();

    void showUploadProgress(String msg);

}
