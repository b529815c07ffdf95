/*
 * Callbacks a splash screen implements to receive the startup token, app update info and user
 * data, plus error, hint and general messages.
 */
package app.galleren.view.login;

import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;
import com.dratavel.galleren.bean.UserBean;

import app.base.BaseView;

public interface SplashView extends BaseView {

    void showSplashError(String msg);

    void showSplashHint(String msg);

    void showSplashMessage(String msg);

    void showSplashToken(SplashTokenBean bean);

    void showSplashUpdate(AppUpdateBean bean);

    void showSplashUser(UserBean bean);

}
