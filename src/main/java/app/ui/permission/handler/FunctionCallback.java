package app.ui.permission.handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to the SweetAlertDialog click callback so the dialog is passed to it.
 */
public final class FunctionCallback implements SweetAlertDialog.OnSweetClickListener {
    @Override 
    public final void onClick(SweetAlertDialog dialog) {
        callback.invoke(dialog);
    }
    
    public final Function1 callback;

    public FunctionCallback(Function1 callback) {
        this.callback = callback;
    }
}
