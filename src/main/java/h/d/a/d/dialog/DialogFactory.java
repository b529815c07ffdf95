package h.d.a.d.dialog;

import android.app.Dialog;
import android.content.Context;

import h.d.a.d.b.UpdateListener;

public interface DialogFactory {
    /**
     * Builds a dialog for the given context, reporting through the listener.
     */
    Dialog createDialog(Context context, UpdateListener listener);
}
