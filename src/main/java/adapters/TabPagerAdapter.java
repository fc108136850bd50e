/*
 * Pages a fixed number of tabs, each a new blank Fragment, titled from the given array.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Stand-in (the first commit names it only): MyTextActivity's COLORS/FONTS pager. The pages'
 * fragments are not in the tree, so each page is an empty fragment under its title.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int count;
    private final String[] titles;

    public TabPagerAdapter(FragmentManager fm, int count, String[] titles) {
        super(fm);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already in the
        // manager.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least count entries, or this index goes out of range.
        return titles[position];
    }
}
