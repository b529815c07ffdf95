package app.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dratavel.codepersonal.R;

import h.k.a.c_2;
import h.k.a.g_2;
import h.k.a.p.h_2;
import h.k.a.p.l.a_2;

/**
 * 图片加载
 */
@SuppressLint("CheckResult")
public class ImageLoader {

    /**
     * Shared value passed to a_2.a_3 by every loader that builds a transition.
     */
    private static final int DEFAULT_TRANSLATE_SPEED = 300;

    /**
     * 加载网络图片，带动画效果
     */
    public static void load(Fragment fragment, ImageView imageView, String url) {
        // With a null fragment or view, nothing is requested.
        if (fragment != null && imageView != null) {
            a_2 animation = new a_2.a_3(DEFAULT_TRANSLATE_SPEED).a(true).a();
            h_2 requestOptions = new h_2()
                    .a(true)
                    .c()
                    .a(h.k.a.l.j.h_2.c);
            // The request is bound to the fragment, not to a plain Context.
            g_2<Drawable> builder = c_2.a(fragment).a(url);
            builder.a(h.k.a.l.l.e.c_2.b(animation));
            builder.a(requestOptions).a(imageView);
        }
    }

    /**
     * 加载网络缩略图
     */
    public static void loadThumbnail(Context context, ImageView imageView, String url) {
        // With a null context or view, nothing is requested.
        if (context != null && imageView != null) {
            h_2 requestOptions = new h_2()
                    .a(true)
                    .c(R.drawable.ic_placeholder)//加载中默认显示图片
                    .a(R.drawable.ic_pic_error)
                    .c()
                    .a(h.k.a.l.j.h_2.c);
            // A separate request for the same url, with factor 0.65f, is ended with J(). Only the
            // request below targets imageView.
            g_2<Drawable> thumBuilder = c_2.e(context).a(url);

            thumBuilder.b(0.65f);
            thumBuilder.a(requestOptions).J();
            // Same options as above, but unlike load() no transition is attached.
            c_2.e(context)
                    .a(url)
                    .a(requestOptions)
                    .a(imageView);
        }
    }


    /**
     * 加载网络图片，带动画效果
     */
    public static void load(Activity fragment, ImageView imageView, String url) {
        // A destroyed Activity gets no request.
        if (!fragment.isDestroyed()&&imageView != null) {
            a_2 animation = new a_2.a_3(DEFAULT_TRANSLATE_SPEED).a(true).a();
            h_2 requestOptions = new h_2()
                    .a(true)
                    .c()
                    .a(h.k.a.l.j.h_2.c);
            g_2<Drawable> builder = c_2.a(fragment).a(url);
            builder.a(h.k.a.l.l.e.c_2.b(animation));
            builder.a(requestOptions).a(imageView);
        }
    }

    /**
     * 加载图片简单方法，带动画效果
     */
    public static void load(Context context, ImageView imageView, String url) {
        if (context != null && imageView != null) {
            a_2 animation = new a_2.a_3(DEFAULT_TRANSLATE_SPEED).a(true).a();
            // The same drawable serves for both the loading and the failure image.
            h_2 requestOptions = new h_2()
                    .a(true)
                    .c(R.drawable.default_background)//加载中默认显示图片
                    .a(R.drawable.default_background)
                    .c()
                    .a(h.k.a.l.j.h_2.c);
            g_2<Drawable> thumBuilder = c_2.e(context).a(url);
            thumBuilder.b(0.65f);
            thumBuilder.a(h.k.a.l.l.e.c_2.b(animation));
            thumBuilder.a(requestOptions).J();
            g_2<Drawable> builder = c_2.e(context).a(url);
            builder.a(h.k.a.l.l.e.c_2.b(animation));
            builder.a(requestOptions).a(imageView);
        }
    }

    /**
     * 加载图片简单方法，带动画效果
     */
    public static void load(Context context, ImageView imageView, String url, h.k.a.p.g_2<Drawable> listener) {
        // Same as the three-argument load, plus a listener.
        if (context != null && imageView != null) {
            a_2 animation = new a_2.a_3(DEFAULT_TRANSLATE_SPEED).a(true).a();
            h_2 requestOptions = new h_2()
                    .a(true)
                    .c(R.drawable.default_background)//加载中默认显示图片
                    .a(R.drawable.default_background)
                    .c()
                    .a(h.k.a.l.j.h_2.c);
            g_2<Drawable> thumBuilder = c_2.e(context).a(url);
            thumBuilder.b(0.65f);
            thumBuilder.a(h.k.a.l.l.e.c_2.b(animation));
            thumBuilder.a(requestOptions).J();
            g_2<Drawable> builder = c_2.e(context).a(url);
            builder.a(h.k.a.l.l.e.c_2.b(animation));
            g_2<Drawable> build = builder.a(requestOptions);
            // The listener is attached only to the request that targets imageView, not to the
            // 0.65f one.
            build.b(listener);
            build.a(imageView);
        }
    }


    /**
     * 加载图片简单方法，带动画效果
     */

    public static void loadResource(Context context, ImageView imageView, int resId) {
        // Loads a resource id instead of a url. It uses b() in place of c() and the factor 0.8f.
        if (context != null && imageView != null) {
            a_2 animation = new a_2.a_3(DEFAULT_TRANSLATE_SPEED).a(true).a();
            h_2 requestOptions = new h_2()
                    .a(true)
                    .b()
                    .a(h.k.a.l.j.h_2.c);
            g_2<Drawable> thumBuilder = c_2.e(context).a(resId);
            thumBuilder.b(0.8f);
            thumBuilder.a(h.k.a.l.l.e.c_2.b(animation));
            thumBuilder.a(requestOptions).J();

            g_2<Drawable> builder = c_2.e(context).a(resId);
            builder.a(h.k.a.l.l.e.c_2.b(animation));
            builder.a(requestOptions).a(imageView);
        }
    }


}
