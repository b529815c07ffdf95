package h.d.a.d.dialog;

import android.app.Dialog;
import android.content.Context;

import h.d.a.d.b.UpdateListener;

public interface DialogManager {
    /**
     * dialogType selects which dialog to build; updateDialog changes an existing one by style.
     */
    Dialog createDialog(Context context, int dialogType, UpdateListener updateListener);
    void updateDialog(Dialog dialog, int style, UpdateListener updateListener);
}
