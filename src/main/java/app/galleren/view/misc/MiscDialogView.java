package app.galleren.view.misc;

import app.base.BaseView;

/**
 * View asked to show a dialog from a message and two integer options.
 */
public interface MiscDialogView extends BaseView {

    void showMiscDialog(String msg, int type, int showDialog);

}
