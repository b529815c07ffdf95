/*
 * Presenter for a CollectionBaseView that adds nothing beyond what BasePresenter provides.
 */
package app.work.presenter;

import app.base.BasePresenter;
import app.galleren.view.collection.CollectionBaseView;

public final class EditRightPresenter extends BasePresenter<CollectionBaseView> {
    public EditRightPresenter() {
        super();
    }
}
