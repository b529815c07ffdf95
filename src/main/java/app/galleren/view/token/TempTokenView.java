package app.galleren.view.token;

import com.dratavel.galleren.bean.TcTempToken;

import app.base.BaseView;

/**
 * View that receives a temporary token or an error message.
 */
public interface TempTokenView extends BaseView {

    void showTempToken(TcTempToken tokenBean);

    void showTempTokenError(String msg);

}
