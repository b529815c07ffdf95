package app.ui.permission.handler;

import g.b.a.d_2;

import l.j.b.l_2;
import l.j.c.h_2;

/**
 * Adapts an l_2 function to the d_2.c_2 callback so the dialog is passed to it.
 */
public final class FunctionCallback implements d_2.c_2 {
    @Override 
    public final void a(d_2 dialog) {
        // The return value only goes to h_2.a and is not used otherwise.
        Object invoke = callback.invoke(dialog);
        h_2.a(invoke, "invoke(...)");
    }
    
    public final l_2 callback;

    public FunctionCallback(l_2 callback) {
        this.callback = callback;
    }
}
