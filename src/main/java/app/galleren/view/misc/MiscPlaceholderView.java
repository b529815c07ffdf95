/*
 * Marker view interface; it declares nothing beyond the base view.
 */
package app.galleren.view.misc;

import app.base.BaseView;

public interface MiscPlaceholderView extends BaseView {
}
