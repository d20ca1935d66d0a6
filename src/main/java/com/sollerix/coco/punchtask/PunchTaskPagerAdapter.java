/*
 * Serves a fixed list of prebuilt views as ViewPager pages. instantiateItem adds the view at a
 * position to the pager and returns that view itself as the page key. That is why isViewFromObject
 * compares by identity, and destroyItem removes the same view. Pages are only attached and
 * detached, never rebuilt, and no state is saved or restored.
 */
package com.sollerix.coco.punchtask;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class PunchTaskPagerAdapter extends PagerAdapter {
    private List<View> pages;
    final PunchTaskActivity activity;

    /**
     * The raw list is stored as given, not copied, and it must hold only Views for the add and
     * remove calls to work.
     */
    PunchTaskPagerAdapter(PunchTaskActivity activity, List list) {
        this.activity = activity;
        pages = list;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
