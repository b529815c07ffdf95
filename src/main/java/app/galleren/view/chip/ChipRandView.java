/*
 * Receives a random chip bean, or an error message in its place.
 */
package app.galleren.view.chip;

import com.dratavel.galleren.bean.ChipRandBean;

import app.base.BaseView;

public interface ChipRandView extends BaseView {

    void showChipRand(ChipRandBean bean);

    void showChipRandError(String msg);

}
