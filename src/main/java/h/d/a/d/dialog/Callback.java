package h.d.a.d.dialog;

public interface Callback {
    /**
     * Invoked by ApkCleaner.finishUpdate once an update flow has finished.
     */
    void onComplete();
}
