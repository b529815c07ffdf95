/*
 * Marker view interface; it declares nothing beyond the base view.
 */
package app.galleren.view.login;

import app.base.BaseView;

public interface LoginBaseView extends  BaseView{
    /* 空接口 */
}
