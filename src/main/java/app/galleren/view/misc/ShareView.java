package app.galleren.view.misc;

import app.base.BaseView;

/**
 * View told the address and size of an image uploaded for the page.
 */
public interface ShareView extends BaseView {

    void showUploadedImage(String url, int width, int height);

}
