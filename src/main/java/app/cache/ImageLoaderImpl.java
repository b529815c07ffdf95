package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import h.e0.a.c.a_2;
import h.k.a.c_2;
import h.k.a.g_2;
import h.k.a.p.h_2;

/**
 * Every method loads from the given Uri into imageView with the given context.
 */
public class ImageLoaderImpl implements a_2 {
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri data) {
        // resize is used for both dimensions, so the requested size is square.
        h_2 requestOptions = new h_2()
                .a(resize, resize)
                .a(placeholder)
                .b();
        // An extra request with factor 0.8f is ended with J(). The view is filled by the
        // Bitmap-typed request below.
        g_2<Drawable> thumBuilder = c_2.e(context).a(data);
        thumBuilder.b(0.8f);
        thumBuilder.a(requestOptions).J();
        g_2<Bitmap> builder = c_2.e(context).e();
        builder.a(data);
        builder.a(requestOptions).a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri data) {
        g_2<Bitmap> builder = c_2.e(context).e();
        builder.a(data);
        builder.a(new h_2()
                .a(resize, resize)
                .a(placeholder)
                .b()).a(imageView);
    }

    @Override
    public void b(Context context, int resize, int maxSize, ImageView imageView, Uri data) {
        h_2 requestOptions = new h_2()
                .a(true)
                .a(h.k.a.l.j.h_2.c)
                .a(resize, maxSize)
                .a(Priority.HIGH)
                .c();
        g_2<Drawable> thumBuilder = c_2.e(context).a(data);
        thumBuilder.b(0.8f);
        thumBuilder.a(requestOptions).J();

        c_2.e(context)
                .a(data)
                .a(requestOptions)
                .a(imageView);
    }

    @Override
    public void a(Context context, int resize, int maxSize, ImageView imageView, Uri data) {
        // Uses the h() builder, typed h.k.a.l.l.g.c_2, and makes no extra request.
        g_2<h.k.a.l.l.g.c_2> thumBuilder = c_2.e(context).h();
        thumBuilder.a(data);
        thumBuilder.a(new h_2()
                .a(true)
                .a(h.k.a.l.j.h_2.c)
                .a(resize, maxSize)
                .a(Priority.HIGH)
                .c()).a(imageView);
    }
}
