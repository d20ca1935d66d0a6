/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list size and page index
 * i returns the fragment at position i, so list order sets page order.
 */
package com.sollerix.coco;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollerix.coco.fragment.AllEditFragmentBase;

import java.util.ArrayList;

class AllEditPagerAdapter extends FragmentPagerAdapter
{

	final AllEdit host;
	private ArrayList<AllEditFragmentBase> fragments;


	public AllEditPagerAdapter(AllEdit host, FragmentManager fragmentManager, ArrayList fragments)
	{
		super(fragmentManager);
		this.host = host;
		this.fragments = fragments;
	}

	public int getCount()
	{
		return fragments.size();
	}

	public Fragment getItem(int i)
	{
		return fragments.get(i);
	}
}
