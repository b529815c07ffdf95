package app.galleren.view.token;

import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;

import app.base.BaseView;

/**
 * View for auth: token, update info, hints, errors and the finished logout.
 */
public interface AuthView extends BaseView {

    void showLoggedOut();

    void showAuthError(String msg);

    void showAuthHint(String msg);

    void showAuthToken(SplashTokenBean bean);

    void showAuthUpdate(AppUpdateBean bean);

}
