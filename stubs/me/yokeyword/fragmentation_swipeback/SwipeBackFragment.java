// Stand-in for fragmentation_swipeback's me.yokeyword.fragmentation_swipeback.SwipeBackFragment:
// a SupportFragment whose view, wrapped by attachToSwipeBack, can be dragged off from the left
// edge to pop the fragment (a root fragment, which has nothing to pop back to, does not swipe).
package me.yokeyword.fragmentation_swipeback;

import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    private boolean swipeBackEnable = true;
    private SwipeBackLayout swipeBackLayout;

    /** Wraps the fragment's view in a layout that follows left-edge drags; return it from onCreateView. */
    public View attachToSwipeBack(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        swipeBackLayout = new SwipeBackLayout(view.getContext(), this);
        swipeBackLayout.setContentView(view);
        swipeBackLayout.setEnableGesture(swipeBackEnable);
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    boolean canSwipeBack() {
        return swipeBackEnable && isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0;
    }
}
