/*
 * Backs a ViewPager2 whose pages are added and removed at run time, with each fragment held in a
 * list beside its title at the same index. addFragment and removeFragment keep both lists in step
 * and tell the pager which position changed. Item ids come from each fragment's identity, so the
 * pager can tell surviving pages from removed ones.
 */
package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 pages of the sticker tabs: a fragment list and the parallel titles list that the
 * TabLayoutMediator reads. Pages are keyed by their fragment, so a removed page is not reused.
 */
public class LayerPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public LayerPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        // The new page is always last, so its position is the size minus one.
        notifyItemInserted(fragments.size() - 1);
    }

    /** Drops the page of fragment; the context is not used. */
    public void removeFragment(Context context, Fragment fragment) {
        int index = fragments.indexOf(fragment);
        // A fragment that is not in the list is ignored.
        if (index >= 0) {
            fragments.remove(index);
            titles.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentStateAdapter otherwise uses the position as the id. After page 1 is removed, the
        // old page 2 would move to position 1 and be taken for the removed page.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan; the pager asks this for each id it holds, to decide which saved fragments
        // to drop.
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) return true;
        }
        return false;
    }
}
