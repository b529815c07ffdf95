package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscStateView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The view argument is only passed to Intrinsics.checkParameterIsNotNull; this class does not keep it.
 */
public final class QrPresenter extends BasePresenter<MiscStateView> {
    public QrPresenter(MiscStateView qrView) {
        Intrinsics.checkParameterIsNotNull(qrView, "qrView");
    }
}
