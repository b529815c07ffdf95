package app.galleren.view.misc;

import app.base.BaseView;

/**
 * View that receives a progress state together with its title.
 */
public interface MiscProgressView extends BaseView {

    void showMiscProgress(int state, String title);

}
