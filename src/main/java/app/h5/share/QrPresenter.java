package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscStateView;

/**
 * The view argument is not kept.
 */
public final class QrPresenter extends BasePresenter<MiscStateView> {
    public QrPresenter(MiscStateView qrView) {
    }
}
