package app.galleren.view.misc;

import app.base.BaseView;

/**
 * View told how the upload of a face verification result ended: its code and message.
 */
public interface MiscProgressView extends BaseView {

    void showUploadResult(int code, String msg);

}
