/*
 * Stand-in for Matisse's ImageEngine interface (com.zhihu.matisse.engine.ImageEngine), written from
 * its implementer app.cache.ImageLoaderImpl (the four load methods it overrides) and the callers
 * that pass one to SelectionCreator.imageEngine. The stand-in picker draws no grid, so it keeps
 * the engine without calling it.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
