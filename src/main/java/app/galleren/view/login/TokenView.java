/*
 * Callbacks for token handling: receiving a splash token or update info, and showing token hints
 * and errors.
 */
package app.galleren.view.login;

import com.dratavel.galleren.bean.AppUpdateBean;
import com.dratavel.galleren.bean.SplashTokenBean;

import app.base.BaseView;

public interface TokenView extends BaseView {

    void showTokenError(String msg);

    void showTokenHint(String msg);

    void showTokenSplash(SplashTokenBean bean);

    void showTokenUpdate(AppUpdateBean bean);

}
