package app.base;

import java.lang.ref.WeakReference;

/**
 * Base of the MVP presenters. The screen attaches itself when it is created (or resumed) and
 * detaches when it is destroyed; presenters keep their own view and context fields.
 */
public class BasePresenter<V extends BaseView> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
