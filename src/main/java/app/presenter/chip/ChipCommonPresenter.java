/*
 * Presenter for ChipCommonView whose constructor keeps neither argument, so it holds no state.
 */
package app.presenter.chip;

import android.content.Context;

import app.base.BasePresenter;
import app.galleren.view.chip.ChipCommonView;

public class ChipCommonPresenter extends BasePresenter<ChipCommonView> {

    public ChipCommonPresenter(Context context, ChipCommonView view) {
    }
}
