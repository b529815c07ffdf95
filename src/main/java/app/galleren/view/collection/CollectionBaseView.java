/*
 * Marker view interface; it declares nothing beyond the base view.
 */
package app.galleren.view.collection;

import app.base.BaseView;

public interface CollectionBaseView extends BaseView {

}
