package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscMarkerView;

import l.j.c.h_2;

/**
 * The view argument is only passed to h_2.b; this class does not keep it.
 */
public final class MainPresenter extends BasePresenter<MiscMarkerView> {
    public MainPresenter(MiscMarkerView mView) {
        h_2.b(mView, "mView");
    }
}
