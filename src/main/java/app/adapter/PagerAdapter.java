/*
 * Hands a fixed list of fragments to ViewPager2 through FragmentStateAdapter, returning the
 * fragment at each requested position. The list is stored as given, not copied, and its size is
 * the page count.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class PagerAdapter extends FragmentStateAdapter {

    public List<Fragment> fragments;

    public PagerAdapter(@NonNull FragmentActivity fragmentActivity,List<Fragment> fragments) {
        super(fragmentActivity);
        if (fragments.isEmpty()){
            return;
        }
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // An empty list at construction leaves fragments null, which this check turns into zero
        // pages.
        return fragments == null ? 0 : fragments.size();
    }
}
