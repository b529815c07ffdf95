/*
 * Receives a chip result bean paired with an id, or an error message.
 */
package app.galleren.view.chip;

import com.dratavel.galleren.bean.JzsyRspBean;

import app.base.BaseView;

public interface ChipResultView extends BaseView {

    void showChipResult(int id, JzsyRspBean bean);

    void showChipResultError(String msg);

}
