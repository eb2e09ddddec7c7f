/*
 * Supplies the fragments and tab titles for a tabbed pager. addFragments replaces the whole
 * fragment list and notifies the pager. The page count follows that list's size, while titles come
 * from a fixed five-entry array.
 */
package com.prisara.mp3.downloader.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private static final String[] tabTitles = new String[]{"Engine 1", "Engine 2",
            "Engine 3", "Engine 4","Engine 5"};
    /**
     * Static, so every instance of this adapter shares one list, and each addFragments call
     * replaces it for all of them.
     */
    private static List<Fragment> tabFragments = new ArrayList<>();
    private final Context mContext;
    public void addFragments(List<Fragment> fragments) {
        tabFragments.clear();
        tabFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        return tabFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles exist only for positions 0 to 4, so a position of 5 or more throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    @Override
    public int getCount() {

        return tabFragments.size();
    }
}
