package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscStateView;

import l.j.c.h_2;

/**
 * The view argument is only passed to h_2.b; this class does not keep it.
 */
public final class QrPresenter extends BasePresenter<MiscStateView> {
    public QrPresenter(MiscStateView qrView) {
        h_2.b(qrView, "qrView");
    }
}
