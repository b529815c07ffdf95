package app.ui.permission.handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function1 to the SweetAlertDialog click callback so the dialog is passed to it.
 */
public final class FunctionCallback implements SweetAlertDialog.OnSweetClickListener {
    @Override 
    public final void onClick(SweetAlertDialog dialog) {
        // The return value only goes to the null check and is not used otherwise.
        Object invoke = callback.invoke(dialog);
        Intrinsics.checkExpressionValueIsNotNull(invoke, "invoke(...)");
    }
    
    public final Function1 callback;

    public FunctionCallback(Function1 callback) {
        this.callback = callback;
    }
}
