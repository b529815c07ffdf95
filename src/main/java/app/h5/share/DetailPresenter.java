package app.h5.share;

import app.base.BasePresenter;

import app.galleren.view.misc.MiscPlaceholderView;

/**
 * The view argument is not kept.
 */
public final class DetailPresenter extends BasePresenter<MiscPlaceholderView> {
    public DetailPresenter(MiscPlaceholderView mView) {
    }
}
