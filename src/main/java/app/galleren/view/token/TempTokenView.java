package app.galleren.view.token;

import com.dratavel.galleren.bean.TcTempToken;

import app.base.BaseView;

/**
 * View that receives a temporary upload token, then the answer to the committed feedback.
 */
public interface TempTokenView extends BaseView {

    void showTempToken(TcTempToken tokenBean);

    void showFeedbackCommitted(String msg);

}
