/*
 * Serves a fixed list of fragments to a ViewPager2 hosted by a TransferRightFragment:
 * createFragment returns the list entry at the position, and getItemCount returns the list size.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dratavel.galleren.base.MyRxFragment;
import com.dratavel.galleren.ui.fragment.web.TransferRightFragment;

import java.util.List;

public final class FragmentListAdapter extends FragmentStateAdapter {
    public final List<MyRxFragment> fragments;

    @Override
    public Fragment createFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

  

    public FragmentListAdapter(TransferRightFragment fragment, List<? extends MyRxFragment> mFragments) {
        super(fragment);
        // The unchecked cast keeps the caller's own list, so later changes to that list change
        // what the adapter serves.
        this.fragments = (List<MyRxFragment>) mFragments;
    }
}
