/*
 * Helpers used by ToastCreator to load drawables and colours through the compat libraries, tint
 * drawables in place and set view backgrounds across API levels.
 */
package ui.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import es.dmoral.toasty.R;

public final class ToastResources {
    public static Drawable tint(Drawable icon, int tintColor) {
        // SRC_IN keeps the drawable's alpha shape but fills it with tintColor; it changes the
        // given drawable and returns the same instance so calls can be chained.
        icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        return icon;
    }

    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    public static Drawable getTintedFrame(Context context, int tintColor) {
        // The cast requires the frame resource to be a nine-patch; any other drawable type would
        // throw ClassCastException.
        NinePatchDrawable drawableFrame = (NinePatchDrawable) getDrawable(context,
                R.drawable.toast_frame);
        tint(drawableFrame, tintColor);
        return drawableFrame;
    }

    public static void setBackground(View view, Drawable background) {
        // View.setBackground exists from API 16 on; older releases only have
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public static int getColor(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

}
