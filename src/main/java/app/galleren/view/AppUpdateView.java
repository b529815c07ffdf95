/*
 * Receives app update info, or an error message about the update.
 */
package app.galleren.view;

import com.dratavel.galleren.bean.AppUpdateBean;

import app.base.BaseView;

public interface AppUpdateView extends BaseView {

    void showAppUpdate(AppUpdateBean bean);

    void showUpdateError(String msg);

}
