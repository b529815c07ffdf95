/*
 * Receives a collections bean, or an error message in its place.
 */
package app.galleren.view.collection;

import com.dratavel.galleren.bean.CollectionsBean;

import app.base.BaseView;

public interface CollectionsView extends BaseView {

    void showCollections(CollectionsBean bean);

    void showCollectionError(String msg);

}
