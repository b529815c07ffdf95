package net.rentarex;

public abstract class Callback {

    /**
     * The operation was cancelled.
     */
    public abstract void onCancel();

    /**
     * The operation was successful.
     *
     * @param response The server's response to the request.
     */
    public abstract void onSuccess(String response);

    /**
     * Error handling method for the current operation.
     *
     * @param message The message for the error encountered.
     */
    public abstract void onFailure(String message);
}
