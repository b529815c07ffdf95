package app.galleren.view.chip;

import app.base.BaseView;

/**
 * View for chip failures with title and sticker, plus plain notices.
 */
public interface ChipErrorView extends BaseView {

    void showChipFailure(String title, String sticker);

    void showChipNotice(String msg);

    /**
     * A failed check request; shown like any other error unless the screen says otherwise.
     */
    default void showChipError(String msg) {
        showError(msg);
    }

}
