package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscMarkerView;

/**
 * The view argument is not kept.
 */
public final class MainPresenter extends BasePresenter<MiscMarkerView> {
    public MainPresenter(MiscMarkerView mView) {
    }
}
