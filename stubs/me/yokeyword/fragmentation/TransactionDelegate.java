// Part of the stand-in for Fragmentation (me.yokeyword.fragmentation): the fragment stack kept in
// a FragmentManager. The root fragment is added without a back stack entry; every started
// fragment is added on top of the fragment that started it (which is hidden) with a back stack
// entry named after its class, so popping reverses the start. As in Fragmentation, every transaction
// runs even after the host's state is saved (the host stopped under another activity), allowing
// state loss.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.util.List;

final class TransactionDelegate {

    private TransactionDelegate() {
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment fragment = (Fragment) to;
        fm.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    static void start(FragmentManager fm, SupportFragment from, ISupportFragment to, int launchMode) {
        Fragment toFragment = (Fragment) to;
        String tag = toFragment.getClass().getName();
        if (launchMode == ISupportFragment.SINGLETOP && from != null
                && from.getClass() == toFragment.getClass()) {
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = fm.findFragmentByTag(tag);
            if (existing instanceof SupportFragment && existing.isAdded() && !existing.isRemoving()) {
                popTo(fm, (SupportFragment) existing);
                return;
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (toFragment instanceof SupportFragment) {
            ((SupportFragment) toFragment).pendingAnim = SupportFragment.ANIM_ENTER;
        }
        ft.add(from.getId(), toFragment, tag);
        from.pendingAnim = SupportFragment.ANIM_EXIT;
        ft.hide(from);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /** Pops the top fragment of fm; the root fragment is never popped. */
    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }
        List<SupportFragment> stack = stack(fm);
        int n = stack.size();
        if (n >= 1) stack.get(n - 1).pendingAnim = SupportFragment.ANIM_POP_EXIT;
        if (n >= 2) stack.get(n - 2).pendingAnim = SupportFragment.ANIM_POP_ENTER;
        allowingStateLoss(fm, fm::popBackStack);
    }

    /**
     * Runs a pop of fm's back stack even when fm's state is saved: FragmentManager has no pop
     * that allows state loss, so its saved and stopped flags are cleared for the call.
     */
    static void allowingStateLoss(FragmentManager fm, Runnable pop) {
        if (!fm.isStateSaved()) {
            pop.run();
            return;
        }
        try {
            Field saved = FragmentManager.class.getDeclaredField("mStateSaved");
            Field stopped = FragmentManager.class.getDeclaredField("mStopped");
            saved.setAccessible(true);
            stopped.setAccessible(true);
            boolean wasSaved = saved.getBoolean(fm);
            boolean wasStopped = stopped.getBoolean(fm);
            saved.setBoolean(fm, false);
            stopped.setBoolean(fm, false);
            try {
                pop.run();
            } finally {
                saved.setBoolean(fm, wasSaved);
                stopped.setBoolean(fm, wasStopped);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pops every fragment above target, so target is on top again. */
    static void popTo(FragmentManager fm, SupportFragment target) {
        List<SupportFragment> stack = stack(fm);
        int n = stack.size();
        if (n == 0 || stack.get(n - 1) == target) {
            return;
        }
        stack.get(n - 1).pendingAnim = SupportFragment.ANIM_POP_EXIT;
        target.pendingAnim = SupportFragment.ANIM_POP_ENTER;
        String tag = target.getTag();
        boolean inBackStack = false;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (tag != null && tag.equals(fm.getBackStackEntryAt(i).getName())) {
                inBackStack = true;
            }
        }
        if (inBackStack) {
            allowingStateLoss(fm, () -> fm.popBackStack(tag, 0));
        } else if (fm.getBackStackEntryCount() > 0) {
            // target is the root: pop everything
            int root = fm.getBackStackEntryAt(0).getId();
            allowingStateLoss(fm, () -> fm.popBackStack(root, FragmentManager.POP_BACK_STACK_INCLUSIVE));
        }
    }

    /** The SupportFragments of fm in the order they were added (bottom first). */
    static List<SupportFragment> stack(FragmentManager fm) {
        List<SupportFragment> result = new java.util.ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && f.isAdded() && !f.isRemoving()) {
                result.add((SupportFragment) f);
            }
        }
        return result;
    }

    static SupportFragment top(FragmentManager fm) {
        List<SupportFragment> stack = stack(fm);
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        Fragment byTag = fm.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(byTag)) {
            return (T) byTag;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragmentClass.isInstance(fragments.get(i))) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Offers a back press to the visible child fragments first (deepest first), then to the
     * fragment itself. True when one of them consumed it.
     */
    static boolean dispatchBackPressed(SupportFragment fragment) {
        if (fragment.isAdded()) {
            List<Fragment> children = fragment.getChildFragmentManager().getFragments();
            for (int i = children.size() - 1; i >= 0; i--) {
                Fragment child = children.get(i);
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()
                        && child.getUserVisibleHint()) {
                    if (dispatchBackPressed((SupportFragment) child)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return fragment.onBackPressedSupport();
    }
}
