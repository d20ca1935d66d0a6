/*
 * Hands a view pager the caller's fragment list as its pages: the page count is the list size and
 * page n is the fragment at index n, so list order is page order.
 */
package com.sollerix.coco;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	SearchScheduleNoteListActivity activity;
	
	List<Fragment> fragments;

	public MyFragmentPagerAdapter(
			SearchScheduleNoteListActivity activity, 
			FragmentManager fm, List list) {
		super(fm);
		this.activity = activity;
		this.fragments = list;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
}
