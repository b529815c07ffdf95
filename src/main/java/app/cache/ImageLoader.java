/*
 * Static helpers that load images into an ImageView through Glide, mostly from a url. Every method
 * skips the memory cache and keeps only the original source data on disk, so repeat loads read
 * from disk, not memory. Most methods cross-fade the new image in, and several first fire a
 * separate preload() of the same source with the same options to warm the disk cache. Then they
 * issue the request that actually targets the view. Each method does nothing when its context-like
 * argument or the view is null.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dratavel.codepersonal.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * 图片加载
 */
@SuppressLint("CheckResult")
public class ImageLoader {

    /**
     * Shared value passed to DrawableCrossFadeFactory.Builder by every loader that builds a transition.
     */
    private static final int DEFAULT_TRANSLATE_SPEED = 300;

    /**
     * 加载网络图片，带动画效果
     */
    public static void load(Fragment fragment, ImageView imageView, String url) {
        // A null fragment or view makes the call a silent no-op, so nothing is queued for a
        // missing target.
        if (fragment != null && imageView != null) {
            // setCrossFadeEnabled(true) also fades out whatever the view was showing, instead of
            // drawing the new image over it.
            DrawableCrossFadeFactory animation = new DrawableCrossFadeFactory.Builder(DEFAULT_TRANSLATE_SPEED).setCrossFadeEnabled(true).build();
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Drawable> builder = Glide.with(fragment).load(url);
            builder.transition(DrawableTransitionOptions.withCrossFade(animation));
            builder.apply(requestOptions).into(imageView);
        }
    }

    /**
     * 加载网络缩略图
     */
    public static void loadThumbnail(Context context, ImageView imageView, String url) {
        // Unlike the other url loaders, it shows ic_placeholder while loading and ic_pic_error on
        // failure, with no fade.
        if (context != null && imageView != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_placeholder)//加载中默认显示图片
                    .error(R.drawable.ic_pic_error)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // A separate request for the same url, with factor 0.65f, is ended with preload(). Only the
            // request below targets imageView.
            RequestBuilder<Drawable> thumBuilder = Glide.with(context).load(url);

            thumBuilder.thumbnail(0.65f);
            // preload() fetches into the caches without a target. With DATA disk caching, the view
            // request that follows can read the same source from disk if this one finishes first.
            thumBuilder.apply(requestOptions).preload();
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }


    /**
     * 加载网络图片，带动画效果
     */
    public static void load(Activity activity, ImageView imageView, String url) {
        // Only the view is null-checked here; a null activity throws. A destroyed activity is
        // skipped, since Glide.with rejects it.
        if (!activity.isDestroyed()&&imageView != null) {
            DrawableCrossFadeFactory animation = new DrawableCrossFadeFactory.Builder(DEFAULT_TRANSLATE_SPEED).setCrossFadeEnabled(true).build();
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Drawable> builder = Glide.with(activity).load(url);
            builder.transition(DrawableTransitionOptions.withCrossFade(animation));
            builder.apply(requestOptions).into(imageView);
        }
    }

    /**
     * 加载图片简单方法，带动画效果
     */
    public static void load(Context context, ImageView imageView, String url) {
        // default_background serves as both placeholder and error image. The preload uses the same
        // options and transition as the view request, so both share one disk cache entry.
        if (context != null && imageView != null) {
            DrawableCrossFadeFactory animation = new DrawableCrossFadeFactory.Builder(DEFAULT_TRANSLATE_SPEED).setCrossFadeEnabled(true).build();
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_background)//加载中默认显示图片
                    .error(R.drawable.default_background)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Drawable> thumBuilder = Glide.with(context).load(url);
            thumBuilder.thumbnail(0.65f);
            thumBuilder.transition(DrawableTransitionOptions.withCrossFade(animation));
            thumBuilder.apply(requestOptions).preload();
            RequestBuilder<Drawable> builder = Glide.with(context).load(url);
            builder.transition(DrawableTransitionOptions.withCrossFade(animation));
            builder.apply(requestOptions).into(imageView);
        }
    }

    /**
     * 加载图片简单方法，带动画效果
     */
    public static void load(Context context, ImageView imageView, String url, RequestListener<Drawable> listener) {
        // Same as the three-argument Context overload, except that listener is attached only to
        // the request that fills imageView, not to the preload.
        if (context != null && imageView != null) {
            DrawableCrossFadeFactory animation = new DrawableCrossFadeFactory.Builder(DEFAULT_TRANSLATE_SPEED).setCrossFadeEnabled(true).build();
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_background)//加载中默认显示图片
                    .error(R.drawable.default_background)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Drawable> thumBuilder = Glide.with(context).load(url);
            thumBuilder.thumbnail(0.65f);
            thumBuilder.transition(DrawableTransitionOptions.withCrossFade(animation));
            thumBuilder.apply(requestOptions).preload();
            RequestBuilder<Drawable> builder = Glide.with(context).load(url);
            builder.transition(DrawableTransitionOptions.withCrossFade(animation));
            RequestBuilder<Drawable> build = builder.apply(requestOptions);
            // The listener sees success or failure of the displayed load and can report whether it
            // handled the result.
            build.listener(listener);
            build.into(imageView);
        }
    }


    /**
     * 加载图片简单方法，带动画效果
     */

    public static void loadResource(Context context, ImageView imageView, int resId) {
        // Loads a resource id instead of a url. It uses centerCrop() in place of fitCenter() and the factor 0.8f.
        if (context != null && imageView != null) {
            DrawableCrossFadeFactory animation = new DrawableCrossFadeFactory.Builder(DEFAULT_TRANSLATE_SPEED).setCrossFadeEnabled(true).build();
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Drawable> thumBuilder = Glide.with(context).load(resId);
            thumBuilder.thumbnail(0.8f);
            thumBuilder.transition(DrawableTransitionOptions.withCrossFade(animation));
            thumBuilder.apply(requestOptions).preload();

            RequestBuilder<Drawable> builder = Glide.with(context).load(resId);
            builder.transition(DrawableTransitionOptions.withCrossFade(animation));
            builder.apply(requestOptions).into(imageView);
        }
    }


}
