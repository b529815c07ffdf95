// Stand-in for BasePopup 2.2.x's razerdp.basepopup.BasePopupWindow, over android.widget.PopupWindow:
// a subclass gives its content view (onCreateContentView, usually createPopupById(layout)) and
// optional show/dismiss animations; the popup shows over the whole window on a backdrop of the
// background colour, with the content placed by the popup gravity (centred by default, or next to
// an anchor view), closes on a backdrop tap (setOutSideDismiss) and on the back key
// (setBackPressEnable, onBackPressed). With setOutSideTouchable(true) it is a window of the
// content's size only, so the screen below it stays usable.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;

public abstract class BasePopupWindow {

    /** How the popup gravity is read when the popup is shown at an anchor view. */
    public enum GravityMode {
        /** Placed against the anchor: below it (TOP: above), its left/right/centre lined up by the gravity. */
        RELATIVE_TO_ANCHOR
    }

    /** Told when the popup has closed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private static final int DEFAULT_BACKGROUND = 0x88000000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Container container;
    private View contentView;
    private boolean contentCreated;
    private PopupProxy popupWindow;
    private View anchor;

    private int backgroundColor = DEFAULT_BACKGROUND;
    private int popupGravity = Gravity.NO_GRAVITY;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable = false;
    private boolean backPressEnable = true;
    private boolean adjustInputMethod = false;
    private EditText autoShowInputEdit;
    private boolean dismissing;
    private OnDismissListener onDismissListener;
    private LifecycleEventObserver destroyObserver;

    public BasePopupWindow(Context context) {
        this.context = findActivity(context, null);
        this.container = new Container(this.context);
    }

    public BasePopupWindow(Fragment fragment) {
        this.context = findActivity(fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext(), fragment);
        this.container = new Container(this.context);
    }

    /** The activity the popup shows in; a plain context is used only when no activity can be found. */
    private static Context findActivity(Context context, Fragment fragment) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (fragment != null && fragment.getActivity() != null) return fragment.getActivity();
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top : context;
    }

    // ------------------------------------------------------------------ content

    /** The view shown in the popup; usually {@code createPopupById(R.layout.x)}. */
    public abstract View onCreateContentView();

    /** Called once the content view exists. */
    public void onViewCreated(View contentView) {
    }

    /** Played on the content when the popup shows; null for none. */
    public Animation onCreateShowAnimation() {
        return null;
    }

    /** Played on the content before the popup closes; null for none. */
    public Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout as popup content (its root layout parameters are kept). */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    private void ensureContent() {
        if (contentCreated) return;
        contentCreated = true;
        contentView = onCreateContentView();
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            container.addView(contentView, lp == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : lp instanceof FrameLayout.LayoutParams ? lp : new FrameLayout.LayoutParams(lp));
            onViewCreated(contentView);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        ensureContent();
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    // ------------------------------------------------------------------ settings

    /** Colour of the backdrop behind the content (default translucent black). */
    public BasePopupWindow setBackgroundColor(int color) {
        backgroundColor = color;
        container.setBackgroundColor(color);
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        container.requestLayout();
        return this;
    }

    public BasePopupWindow setPopupGravity(GravityMode mode, int gravity) {
        return setPopupGravity(gravity);
    }

    /** Whether a tap outside the content closes the popup (default true). */
    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        if (popupWindow != null) popupWindow.setOutsideTouchable(outSideTouchable && outSideDismiss);
        return this;
    }

    /** Whether touches outside the content reach the screen below (default false). */
    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        this.outSideTouchable = touchable;
        return this;
    }

    /** Whether the back key closes the popup (default true). */
    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
        return this;
    }

    public BasePopupWindow setClipChildren(boolean clipChildren) {
        container.setClipChildren(clipChildren);
        container.setClipToPadding(clipChildren);
        return this;
    }

    /** Focuses the edit text and opens the soft keyboard when the popup shows. */
    public BasePopupWindow setAutoShowInputMethod(EditText editText, boolean autoShow) {
        autoShowInputEdit = autoShow ? editText : null;
        return this;
    }

    /** Resize the popup above the soft keyboard instead of letting it cover the content. */
    public BasePopupWindow setAdjustInputMethod(boolean adjust) {
        adjustInputMethod = adjust;
        if (popupWindow != null) popupWindow.setSoftInputMode(softInputMode());
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    private int softInputMode() {
        return adjustInputMethod ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    // ------------------------------------------------------------------ show / dismiss

    /** Shows the popup in the middle of the window (or where setPopupGravity says). */
    public void showPopupWindow() {
        show(null);
    }

    /** Shows the popup next to the anchor view (below it unless the gravity says otherwise). */
    public void showPopupWindow(View anchorView) {
        show(anchorView);
    }

    private void show(View anchorView) {
        ensureContent();
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("BasePopupWindow: no activity to show the popup in");
        }
        Activity activity = (Activity) context;
        if (isShowing()) {
            if (anchor == anchorView) return;
            dismissNow();
        }
        anchor = anchorView;
        dismissing = false;
        View decor = activity.getWindow().getDecorView();
        container.setBackgroundColor(backgroundColor);

        int size = outSideTouchable ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupProxy(container, size, size);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(!outSideTouchable);
        popupWindow.setOutsideTouchable(outSideTouchable && outSideDismiss);
        popupWindow.setClippingEnabled(!outSideTouchable);
        popupWindow.setSoftInputMode(softInputMode());
        popupWindow.setTouchInterceptor((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.outsideTouch = true;
            }
            return false;
        });
        popupWindow.setOnDismissListener(this::onWindowDismissed);

        if (outSideTouchable) {
            // a window of the content's size, placed against the anchor in the decor's coordinates
            container.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
            int[] decorLoc = new int[2];
            decor.getLocationOnScreen(decorLoc);
            Rect out = new Rect();
            place(anchorRect(decorLoc), decor.getWidth(), decor.getHeight(),
                    container.getMeasuredWidth(), container.getMeasuredHeight(), out);
            popupWindow.showAtLocation(decor, Gravity.TOP | Gravity.START, out.left + decorLoc[0], out.top + decorLoc[1]);
        } else {
            popupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        }

        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            destroyObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) dismissNow();
            };
            lifecycle.addObserver(destroyObserver);
        }

        Animation showAnimation = contentView != null ? onCreateShowAnimation() : null;
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        }
        if (autoShowInputEdit != null) {
            EditText edit = autoShowInputEdit;
            edit.requestFocus();
            edit.post(() -> {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
            });
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Closes the popup, playing the dismiss animation if there is one. */
    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean animateDismiss) {
        if (!isShowing() || dismissing) return;
        Animation animation = animateDismiss && contentView != null ? onCreateDismissAnimation() : null;
        if (animation == null) {
            dismissNow();
            return;
        }
        dismissing = true;
        animation.setFillAfter(true);
        contentView.startAnimation(animation);
        PopupWindow closing = popupWindow;
        handler.postDelayed(() -> {
            if (popupWindow == closing) dismissNow();
        }, animation.getDuration() + animation.getStartOffset());
    }

    /** Closes the popup at once, without the dismiss animation. */
    public void dismissWithOutAnimate() {
        dismiss(false);
    }

    private void dismissNow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismissInternal();
        }
    }

    private void onWindowDismissed() {
        dismissing = false;
        if (contentView != null) contentView.clearAnimation();
        if (popupWindow != null) {
            popupWindow.setTouchInterceptor(null);
        }
        if (destroyObserver != null && context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(destroyObserver);
            destroyObserver = null;
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /** The back key while the popup shows; return true when handled. By default it closes the popup. */
    public boolean onBackPressed() {
        if (backPressEnable) {
            dismiss();
            return true;
        }
        return false;
    }

    private void onOutsideTouch() {
        if (outSideDismiss) dismiss();
    }

    // ------------------------------------------------------------------ placement

    /** The anchor's bounds relative to a view at originOnScreen; null without an anchor. */
    private Rect anchorRect(int[] originOnScreen) {
        if (anchor == null || !anchor.isAttachedToWindow()) return null;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int left = loc[0] - originOnScreen[0];
        int top = loc[1] - originOnScreen[1];
        return new Rect(left, top, left + anchor.getWidth(), top + anchor.getHeight());
    }

    /** Where content of w x h goes inside a W x H area, by the popup gravity and the anchor. */
    private void place(Rect anchorRect, int areaW, int areaH, int w, int h, Rect out) {
        int layoutDirection = container.getLayoutDirection();
        if (anchorRect == null) {
            int gravity = popupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : popupGravity;
            Gravity.apply(gravity, w, h, new Rect(0, 0, areaW, areaH), out, layoutDirection);
            return;
        }
        int gravity = Gravity.getAbsoluteGravity(popupGravity, layoutDirection);
        int x;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                x = anchorRect.right - w;
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = anchorRect.centerX() - w / 2;
                break;
            default:
                x = anchorRect.left;
                break;
        }
        int y;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = anchorRect.top - h;
                break;
            case Gravity.CENTER_VERTICAL:
                y = anchorRect.centerY() - h / 2;
                break;
            default:
                y = anchorRect.bottom;
                break;
        }
        x = Math.max(0, Math.min(x, areaW - w));
        y = Math.max(0, Math.min(y, areaH - h));
        out.set(x, y, x + w, y + h);
    }

    /** The popup's root: backdrop colour, content placement and backdrop taps. */
    private final class Container extends FrameLayout {
        private final Rect contentBounds = new Rect();

        Container(Context context) {
            super(context);
            setBackgroundColor(backgroundColor);
            setFocusableInTouchMode(true);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (contentView == null || contentView.getVisibility() == GONE) return;
            int w = contentView.getMeasuredWidth();
            int h = contentView.getMeasuredHeight();
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            Rect out = new Rect();
            if (outSideTouchable) {
                out.set(lp.leftMargin, lp.topMargin, lp.leftMargin + w, lp.topMargin + h);
            } else {
                int[] origin = new int[2];
                getLocationOnScreen(origin);
                int areaW = right - left - lp.leftMargin - lp.rightMargin;
                int areaH = bottom - top - lp.topMargin - lp.bottomMargin;
                Rect anchorRect = anchorRect(origin);
                if (anchorRect != null) anchorRect.offset(-lp.leftMargin, -lp.topMargin);
                place(anchorRect, areaW, areaH, w, h, out);
                out.offset(lp.leftMargin, lp.topMargin);
            }
            contentView.layout(out.left, out.top, out.right, out.bottom);
            contentBounds.set(out);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && !contentBounds.contains((int) event.getX(), (int) event.getY())) {
                onOutsideTouch();
            }
            return !outSideTouchable;
        }
    }

    /**
     * The window. PopupWindow closes itself on the back key and on outside touches; those go
     * through onBackPressed / setOutSideDismiss here instead, and only dismissInternal closes it.
     */
    private final class PopupProxy extends PopupWindow {
        boolean outsideTouch;

        PopupProxy(View content, int width, int height) {
            super(content, width, height);
        }

        void dismissInternal() {
            super.dismiss();
        }

        @Override
        public void dismiss() {
            if (outsideTouch) {
                outsideTouch = false;
                onOutsideTouch();
            } else {
                onBackPressed();
            }
        }
    }
}
