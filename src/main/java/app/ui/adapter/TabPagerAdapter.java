package app.ui.adapter;

import androidx.fragment.app.Fragment;

import com.dratavel.galleren.base.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages come only from addFragment; titles are a separate list that is not kept in step with
     * it.
     */
    public ArrayList<BaseFragment<?, ?>> fragments = new ArrayList<BaseFragment<?, ?>>();
    public List<String> tabTitles;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the fragment list throw.
        Object obj = this.fragments.get(position);
        Intrinsics.checkExpressionValueIsNotNull(obj, "this.mFragmentList[position]");
        return (Fragment) obj;
    }

    public final void addFragment(BaseFragment<?, ?> fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragments.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles is public and can be set to null after construction; this branch then ends in
        // an exception.
        List<String> titles = tabTitles;
        if (titles == null) {
            Intrinsics.throwNpe();
            throw null;
        }
    	// A title list shorter than the fragment list throws for the extra positions.
    	return titles.get(position);
    }


    public TabPagerAdapter(FragmentManager fm, List<String> tabTitles) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "manager");
        Intrinsics.checkParameterIsNotNull(tabTitles, "tabTitle");
        this.tabTitles = tabTitles;
    }
}
