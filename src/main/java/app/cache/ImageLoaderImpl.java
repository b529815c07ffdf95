package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Glide-backed image engine for the Matisse picker: two methods load grid thumbnails and two load
 * full-size previews. Thumbnails are squares of resize pixels, centre-cropped, with the picker's
 * placeholder. Full images are bounded by resize by maxSize, fitted, loaded at high priority and
 * kept out of the memory cache. Static media goes through Drawable or Bitmap requests. GIF
 * thumbnails use asBitmap, so the cell shows one still frame, while GIF previews use asGif so they
 * animate.
 */
public class ImageLoaderImpl implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri data) {
        // override(resize, resize) decodes each cell at, say, 200×200 whatever the source size,
        // which keeps grid memory low.
        RequestOptions requestOptions = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop();
        // An extra request with factor 0.8f is ended with preload(). The view is filled by the
        // Bitmap-typed request below.
        RequestBuilder<Drawable> thumBuilder = Glide.with(context).load(data);
        thumBuilder.thumbnail(0.8f);
        thumBuilder.apply(requestOptions).preload();
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(data);
        builder.apply(requestOptions).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri data) {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(data);
        builder.apply(new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop()).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resize, int maxSize, ImageView imageView, Uri data) {
        // The override takes width and height, so resize bounds the width and maxSize the height;
        // fitCenter scales within that box without cropping.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(resize, maxSize)
                .priority(Priority.HIGH)
                .fitCenter();
        RequestBuilder<Drawable> thumBuilder = Glide.with(context).load(data);
        thumBuilder.thumbnail(0.8f);
        thumBuilder.apply(requestOptions).preload();

        Glide.with(context)
                .load(data)
                .apply(requestOptions)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resize, int maxSize, ImageView imageView, Uri data) {
        // Uses the asGif() builder, typed GifDrawable, and makes no extra request.
        RequestBuilder<GifDrawable> thumBuilder = Glide.with(context).asGif();
        thumBuilder.load(data);
        thumBuilder.apply(new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(resize, maxSize)
                .priority(Priority.HIGH)
                .fitCenter()).into(imageView);
    }
}
