package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscPlaceholderView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The view argument is only passed to Intrinsics.checkParameterIsNotNull; this class does not keep it.
 */
public final class DetailPresenter extends BasePresenter<MiscPlaceholderView> {
    public DetailPresenter(MiscPlaceholderView mView) {
        Intrinsics.checkParameterIsNotNull(mView, "mView");
    }
}
