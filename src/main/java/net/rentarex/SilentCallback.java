package net.rentarex;

/**
 * A special request callback that will not notify you if any operation was cancelled. If
 * the operation is cancelled, no callbacks will be executed for <code>SilentCallback</code>
 * instances.
 */
public abstract class SilentCallback extends Callback {

    /**
     * This method will always perform a no-op in a <code>SilentCallback</code> instance.
     */
    @Override
    public void onCancel() {
        /* no-op */
    }
}
