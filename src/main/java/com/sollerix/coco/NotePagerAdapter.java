/*
 * Pager adapter over a fixed list of prebuilt page views. instantiateItem adds the view at a
 * position to the ViewPager and returns that view as the page key. destroyItem removes it, and
 * isViewFromObject compares by identity. Saving and restoring state do nothing.
 */
package com.sollerix.coco;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class NotePagerAdapter extends PagerAdapter {
    private List<View> pages;

    /**
     * The raw list is used as given without a copy; its elements must be Views, or the casts on
     * access fail.
     */
    NotePagerAdapter(ScheduleNoteListActivity activity, List lists) {
        super();
        this.activity = activity;
        pages = lists;
    }

    @Override
    public void destroyItem(View v, int i, Object obj) {
        ((ViewPager) v).removeView(pages.get(i));
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int i) {
        ((ViewPager) container).addView(pages.get(i));
        return pages.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable obj, ClassLoader obj2) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    final ScheduleNoteListActivity activity;
}
