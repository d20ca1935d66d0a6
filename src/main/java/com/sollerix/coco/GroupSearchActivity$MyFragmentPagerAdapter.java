/*
 * A ViewPager adapter over a fixed list of fragments, where page i is fragments.get(i). The page
 * count follows the list size, so the list must be filled before the pager asks for pages.
 */
package com.sollerix.coco;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * PagerAdapter，存放所有tab页面
 * 
 */
public class GroupSearchActivity$MyFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    
    final GroupSearchActivity activity;

    public GroupSearchActivity$MyFragmentPagerAdapter(GroupSearchActivity activity, FragmentManager fm,
                                      List<Fragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        // An index outside 0..size-1 throws from List.get.
        return fragments.get(index);
    }
}
