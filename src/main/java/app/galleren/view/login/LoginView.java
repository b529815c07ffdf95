/*
 * Callbacks a login screen implements to receive a token, update info and user data, plus hints
 * and separate errors for the login, phone, registration and token steps.
 */
package app.galleren.view.login;

import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.bean.UserBean;

import app.base.BaseView;

public interface LoginView extends BaseView {

    void showLoginError(String msg);

    void showLoginHint(String msg);

    void showLoginToken(SplashTokenBean bean);

    void showLoginUpdate(AppUpdateBean bean);

    void showLoginUser(UserBean bean);

    void showPhoneError(String msg);

    void showRegisterError(String msg);

    void showTokenError(String msg);

}
