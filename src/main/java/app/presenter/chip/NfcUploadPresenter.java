/*
 * Presenter for ChipBaseView whose constructor keeps nothing, so it holds no state.
 */
package app.presenter.chip;

import app.base.BasePresenter;
import app.galleren.view.chip.ChipBaseView;

public final class NfcUploadPresenter extends BasePresenter<ChipBaseView> {

    public NfcUploadPresenter(ChipBaseView nfcUploadView) {
    }
}
