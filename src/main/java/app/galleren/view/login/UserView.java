package app.galleren.view.login;

import com.dratavel.galleren.bean.UserBean;

import app.base.BaseView;

/**
 * View for user info, with hint, error and loading-hide callbacks.
 */
public interface UserView extends BaseView {

    void hideUserLoading();

    void showUserError(String msg);

    void showUserHint(String msg);

    void showUserInfo(UserBean bean);

}
