package app.galleren.view.login;

import com.dratavel.galleren.bean.UserBean;

import app.base.BaseView;

/**
 * View for QR login: the accepted scan, the user info, hints and errors.
 */
public interface UserView extends BaseView {

    void showQrScanned();

    void showUserError(String msg);

    void showUserHint(String msg);

    void showUserInfo(UserBean bean);

}
