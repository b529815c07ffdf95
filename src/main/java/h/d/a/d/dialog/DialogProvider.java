package h.d.a.d.dialog;

import android.app.Dialog;
import android.content.Context;

import h.d.a.d.b.UpdateListener;

/**
 * Builds an update dialog for the given context, wired to the given update listener.
 */
public interface DialogProvider {
    Dialog createDialog(Context context, UpdateListener updateListener);
}
