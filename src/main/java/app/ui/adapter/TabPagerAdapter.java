package app.ui.adapter;

import androidx.fragment.app.Fragment;

import com.dratavel.galleren.base.BaseFragment;

import d.m.a.f_2;
import d.m.a.i_2;

import java.util.ArrayList;
import java.util.List;

import l.j.c.h_2;

public final class TabPagerAdapter extends i_2 {
    /**
     * Pages come only from addFragment; titles are a separate list that is not kept in step with
     * it.
     */
    public ArrayList<BaseFragment<?, ?>> fragments = new ArrayList<BaseFragment<?, ?>>();
    public List<String> tabTitles;

    @Override
    public int a() {
        return this.fragments.size();
    }

    @Override
    public Fragment c(int position) {
        // Positions outside the fragment list throw.
        Object obj = this.fragments.get(position);
        h_2.a(obj, "this.mFragmentList[position]");
        return (Fragment) obj;
    }

    public final void addFragment(BaseFragment<?, ?> fragment) {
        h_2.b(fragment, "fragment");
        this.fragments.add(fragment);
    }

    @Override
    public CharSequence a(int position) {
        // tabTitles is public and can be set to null after construction; this branch then ends in
        // an exception.
        List<String> titles = tabTitles;
        if (titles == null) {
            h_2.a();
            throw null;
        }
    	// A title list shorter than the fragment list throws for the extra positions.
    	return titles.get(position);
    }


    public TabPagerAdapter(f_2 fm, List<String> tabTitles) {
        super(fm);
        h_2.b(fm, "manager");
        h_2.b(tabTitles, "tabTitle");
        this.tabTitles = tabTitles;
    }
}
