/*
 * Serves fragments added one by one through addFragment to a ViewPager, with page titles looked up
 * by position in the list given to the constructor.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;

import com.dratavel.galleren.base.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<BaseFragment<?, ?>> fragments = new ArrayList<BaseFragment<?, ?>>();
    public List<String> tabTitles;

    @Override
    public int getCount() {
        // The count follows the fragment list, not the title list, so each added fragment needs a
        // title at the same index for getPageTitle.
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public final void addFragment(BaseFragment<?, ?> fragment) {
        this.fragments.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	return tabTitles.get(position);
    }


    public TabPagerAdapter(FragmentManager fm, List<String> tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }
}
