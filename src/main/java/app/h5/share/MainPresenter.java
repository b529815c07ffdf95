package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscMarkerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The view argument is only passed to Intrinsics.checkParameterIsNotNull; this class does not keep it.
 */
public final class MainPresenter extends BasePresenter<MiscMarkerView> {
    public MainPresenter(MiscMarkerView mView) {
        Intrinsics.checkParameterIsNotNull(mView, "mView");
    }
}
