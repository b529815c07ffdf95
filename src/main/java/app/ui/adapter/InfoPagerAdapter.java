/*
 * Supplies info pages to a ViewPager. The page count and titles come from the titles array, while
 * getItem builds a new fragment for each position and passes the stored Bundle only to the first
 * page.
 */
package app.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratavel.galleren.ui.fragment.current.BaseInfoFragment;
import com.dratavel.galleren.ui.fragment.current.BrandInfoFragment;
import com.dratavel.galleren.ui.fragment.current.CodeRecordFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class InfoPagerAdapter extends FragmentPagerAdapter {
    public final String[] titles;

    public Bundle args;
    @Override
    public int getCount() {
        // The title count alone decides the page count, so with four titles, pages 2 and 3 both
        // get a CodeRecordFragment.
        return titles.length;
    }

    /**
     * Page 0 shows the base info, page 1 the brand info, all others the code record.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return BaseInfoFragment.newInstance(args);
        } else if (position == 1) {
            return BrandInfoFragment.newInstance();
        } else {
            return CodeRecordFragment.newInstance();
        }
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
 
    /**
     * @param fragmentManager FM
     */
    public InfoPagerAdapter(FragmentManager fragmentManager, int behavior, String[] tabTitles, Bundle bundle) {
        super(fragmentManager, behavior);
        this.titles = tabTitles;
        // args is public and not final, so a later reassignment reaches only pages created after
        // it.
        args = bundle;
    }
}
