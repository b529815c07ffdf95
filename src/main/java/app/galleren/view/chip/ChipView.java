/*
 * Callbacks for the chip screen: a count, a detail with target and title, a pair, a random bean, a
 * title, hints and messages.
 */
package app.galleren.view.chip;

import com.dratavel.galleren.bean.ChipRandBean;

import app.base.BaseView;

public interface ChipView extends BaseView {

    void showChipCount(int cnt);

    void showChipDetail(int target, String title, String dist, String sale);

    void showChipHint(String msg);

    void showChipPair(String detail, String sticker);

    void showChipRandom(ChipRandBean bean);

    void showChipTitle(String title);

    void showChipMessage(String msg);
}
