// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportFragment (fragmentationx 1.0.x),
// over androidx Fragment: starts and pops fragments in the stack it belongs to, and adds the
// "visible to the user" callbacks (onLazyInitView once, onSupportVisible/onSupportInvisible each
// time it is resumed-and-shown or stops being so, following hide/show, pager pages and its
// parent fragment), the back press hook, and the enter/exit animations of its activity's
// FragmentAnimator.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    static final int ANIM_NONE = 0;
    static final int ANIM_ENTER = 1;
    static final int ANIM_EXIT = 2;
    static final int ANIM_POP_ENTER = 3;
    static final int ANIM_POP_EXIT = 4;

    /** Which animation the next add/remove/show/hide of this fragment plays (set by a start/pop). */
    int pendingAnim = ANIM_NONE;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!supportVisible && shouldBeSupportVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (supportVisible) dispatchSupportVisible(false);
        } else if (isResumed() && !supportVisible && shouldBeSupportVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) return;
        if (isVisibleToUser && !supportVisible && shouldBeSupportVisible()) {
            dispatchSupportVisible(true);
        } else if (!isVisibleToUser && supportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean shouldBeSupportVisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment && !((SupportFragment) parent).isSupportVisible()) {
            return false;
        }
        return !isHidden() && getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (!(child instanceof SupportFragment)) continue;
            SupportFragment c = (SupportFragment) child;
            if (visible) {
                if (!c.supportVisible && c.isResumed() && c.shouldBeSupportVisible()) {
                    c.dispatchSupportVisible(true);
                }
            } else if (c.supportVisible) {
                c.dispatchSupportVisible(false);
            }
        }
    }

    public final boolean isSupportVisible() {
        return supportVisible;
    }

    /** Called once, the first time this fragment becomes visible to the user. */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time this fragment becomes visible to the user. */
    @Override
    public void onSupportVisible() {
    }

    /** Called each time this fragment stops being visible to the user. */
    @Override
    public void onSupportInvisible() {
    }

    /** Return true to consume the back press; by default it pops the stack or finishes. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Starts a fragment on top of this one, in the same fragment stack. */
    public void start(ISupportFragment toFragment) {
        TransactionDelegate.start(getParentFragmentManager(), this, toFragment,
                ISupportFragment.STANDARD);
    }

    /** Pops the top fragment of the stack this fragment belongs to. */
    public void pop() {
        TransactionDelegate.pop(getParentFragmentManager());
    }

    /** Hides the soft keyboard. */
    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        int anim = pendingAnim;
        pendingAnim = ANIM_NONE;
        Activity activity = getActivity();
        if (anim != ANIM_NONE && activity instanceof SupportActivity) {
            FragmentAnimator animator = ((SupportActivity) activity).getFragmentAnimator();
            if (animator != null) {
                Animation animation = null;
                if (enter && anim == ANIM_ENTER) animation = animator.createEnter(activity);
                else if (!enter && anim == ANIM_EXIT) animation = animator.createExit(activity);
                else if (enter && anim == ANIM_POP_ENTER) animation = animator.createPopEnter(activity);
                else if (!enter && anim == ANIM_POP_EXIT) animation = animator.createPopExit(activity);
                if (animation != null) return animation;
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
