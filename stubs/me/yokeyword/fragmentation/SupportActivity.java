// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportActivity (fragmentationx 1.0.x),
// over androidx AppCompatActivity and its FragmentManager: loads a root fragment into a container,
// starts fragments on top of it, finds and pops them, and turns the back key into "let the visible
// fragment handle it, else pop the fragment stack, else finish".
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    /** The animations of the fragments started and popped in this activity. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    /** Adds the first fragment of the stack into the container view. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /** Starts a fragment on top of the current top fragment. */
    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    /** launchMode: ISupportFragment.STANDARD, SINGLETOP or SINGLETASK. */
    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(getSupportFragmentManager(),
                TransactionDelegate.top(getSupportFragmentManager()), toFragment, launchMode);
    }

    /** Pops the top fragment (never the root one). */
    public void pop() {
        TransactionDelegate.pop(getSupportFragmentManager());
    }

    /** The most recently added fragment of that class in this activity, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return TransactionDelegate.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = TransactionDelegate.top(getSupportFragmentManager());
        if (top != null && TransactionDelegate.dispatchBackPressed(top)) {
            return;
        }
        onBackPressedSupport();
    }

    /** Called when no fragment consumed the back press: pops the stack, or finishes at its root. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
