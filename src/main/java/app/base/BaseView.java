package app.base;

/**
 * Root of the MVP view interfaces. BaseActivity and BaseFragment already carry these methods, so
 * every screen that implements a view interface satisfies them.
 */
public interface BaseView {

    void showLoading();

    void showToast(String msg);

    void showError(String errorMsg);
}
