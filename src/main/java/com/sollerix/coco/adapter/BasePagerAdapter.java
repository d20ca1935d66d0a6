/*
 * Pages a ViewPager through a list of ready-made views. Each page object is the view itself, added
 * to the pager when it is shown and removed when it is discarded.
 */
package com.sollerix.coco.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 基础的PagerAdapter
 */
public class BasePagerAdapter extends PagerAdapter {
	Context context;
	List<View> views;

	public BasePagerAdapter(Context context, List<View> views) {
		this.views = views;
		this.context = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page object is the view itself, so it is removed even after the list has changed.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
	 * changes to the list appear.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

}
