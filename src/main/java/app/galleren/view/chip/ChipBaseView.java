/*
 * Marker view interface; it declares nothing beyond the base view.
 */
package app.galleren.view.chip;

import app.base.BaseView;

public interface ChipBaseView extends BaseView {
}
