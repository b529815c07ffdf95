package app.base;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme whose content is the given layout, so callers can look its views up
 * right after creating it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
