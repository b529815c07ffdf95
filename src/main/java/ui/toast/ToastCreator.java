/*
 * Builds styled Toast objects from an inflated layout. The normal, info, success, error and
 * warning overloads resolve string resources, then pick an icon, a frame colour and the default
 * text colour. Every one of them ends in custom, which tints the frame and icon, applies the text
 * style and attaches the view. The static fields set style and stacking globally for every later
 * build. The returned toast is not shown, so callers must call show() themselves.
 */
package ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.R;

@SuppressLint("InflateParams")
public class ToastCreator {
    /**
     * Created once when the class loads and used as the initial value of typeface.
     */
    public static final Typeface SANS_CONDENSED = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    /**
     * Global and mutable; custom reads these values at build time, so a change affects only toasts
     * built afterwards.
     */
    public static Typeface typeface = SANS_CONDENSED;
    public static int textSize = 16;

    /**
     * When true, custom puts a colour filter in the text colour on the drawable object that was
     * passed in, which changes that object itself.
     */
    public static boolean tintIcon = true;
    /**
     * When false, building a toast cancels the previous one, so only the newest stays visible.
     */
    public static boolean stackToasts = true;
    /**
     * Updated only while stackToasts is false; with stacking on, it keeps whatever toast was
     * stored last.
     */
    public static Toast lastToast = null;

    /**
     * The int overloads resolve a string resource through getString; the shorter overloads default
     * to LENGTH_SHORT, with an icon for every kind except normal.
     */
    public static Toast normal(Context context, int message, int duration) {
        return normal(context, context.getString(message), duration, null, false);
    }

    public static Toast info(Context context, int message) {
        return info(context, context.getString(message), Toast.LENGTH_SHORT, true);
    }

    public static Toast normal(Context context, int message) {
        return normal(context, context.getString(message), Toast.LENGTH_SHORT, null, false);
    }

    public static Toast success(Context context, int message) {
        return success(context, context.getString(message), Toast.LENGTH_SHORT, true);
    }

    /**
     * The icon may be null here only because withIcon is false; passing true with a null icon
     * makes custom throw.
     */
    public static Toast normal(Context context, CharSequence message, int duration,
            Drawable icon, boolean withIcon) {
        return custom(context, message, icon, ToastResources.getColor(context, R.color.normalColor),
                ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT, null, false);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return info(context, message, duration, true);
    }

    public static Toast info(Context context, int message, int duration) {
        return info(context, context.getString(message), duration, true);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return success(context, message, duration, true);
    }

    /**
     * Each preset loads a fresh icon drawable and tints the frame with its own colour, while all
     * presets share the default text colour.
     */
    public static Toast info(Context context, CharSequence message, int duration,
            boolean withIcon) {
        return custom(context, message,
                ToastResources.getDrawable(context, R.drawable.ic_info_outline_white_24dp),
                ToastResources.getColor(context, R.color.infoColor),
                ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast success(Context context, CharSequence message, int duration,
            boolean withIcon) {
        return custom(context, message,
                ToastResources.getDrawable(context, R.drawable.ic_check_white_24dp),
                ToastResources.getColor(context, R.color.successColor),
                ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast error(Context context, int message) {
        return error(context, context.getString(message), Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration,
            boolean withIcon) {
        return custom(context, message,
                ToastResources.getDrawable(context, R.drawable.ic_clear_white_24dp),
                ToastResources.getColor(context, R.color.errorColor),
                ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast warning(Context context, int message) {
        return warning(context, context.getString(message), Toast.LENGTH_SHORT, true);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration,
            boolean withIcon) {
        return custom(context, message,
                ToastResources.getDrawable(context, R.drawable.ic_error_outline_white_24dp),
                ToastResources.getColor(context, R.color.warningColor),
                ToastResources.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    @SuppressLint("ShowToast")
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor,
            int textColor, int duration, boolean withIcon, boolean shouldTint) {

        // The empty text only serves to create a toast with the given duration; the default view
        // is replaced by setView below.
        final Toast currentToast = Toast.makeText(context, "", duration);
        // Inflated without a parent, which is why the class suppresses the InflateParams lint
        // warning.
        final View toastLayout = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout, null);
        final ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        final TextView toastTextView = toastLayout.findViewById(R.id.toast_text);
        Drawable drawableFrame;

        // Every preset passes true; false keeps the untinted frame drawable.
        if (shouldTint)
            drawableFrame = ToastResources.getTintedFrame(context, tintColor);
        else
            drawableFrame = ToastResources.getDrawable(context, R.drawable.toast_frame);
        ToastResources.setBackground(toastLayout, drawableFrame);

        if (withIcon) {
            // Checked before any tinting so that a missing icon fails fast instead of crashing
            // inside the colour filter call.
            if (icon == null) {
                throw new IllegalArgumentException(
                        "Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
            // Tinting with textColor makes the icon the same colour as the message text.
            if (tintIcon) ToastResources.tint(icon, textColor);
            ToastResources.setBackground(toastIcon, icon);
        } else {
            // GONE also removes the icon's space, so the text moves to the start.
            toastIcon.setVisibility(View.GONE);
        }

        toastTextView.setText(message);
        toastTextView.setTextColor(textColor);
        toastTextView.setTypeface(typeface);
        // Interpreted in scaled pixels, so the default 16 becomes 16sp and follows the user's
        // font-size setting.
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        currentToast.setView(toastLayout);

        if (!stackToasts) {
            // The cancel happens when the toast is built, not when it is shown: with stacking off,
            // two builds in a row cancel the first toast even if only the second is ever shown.
            if (lastToast != null) lastToast.cancel();
            lastToast = currentToast;
        }
        return currentToast;
    }

}
