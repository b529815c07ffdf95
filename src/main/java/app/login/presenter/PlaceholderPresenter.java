/*
 * Presenter for a LoginBaseView whose constructor takes a context and view but stores neither.
 */
package app.login.presenter;

import android.content.Context;

import app.base.BasePresenter;
import app.galleren.view.login.LoginBaseView;

public class PlaceholderPresenter extends BasePresenter<LoginBaseView> {
    public PlaceholderPresenter(Context context, LoginBaseView view) {

    }
}
