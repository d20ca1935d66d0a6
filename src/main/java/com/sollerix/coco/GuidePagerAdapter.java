/*
 * Pages a fixed list of prebuilt views for the guide screen's ViewPager. instantiateItem adds the
 * view for a position to the container and returns that view as the page key. This lets
 * isViewFromObject use a plain identity check, and destroyItem removes that same view.
 */
package com.sollerix.coco;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {
    private List<View> pageViews;
    final ShareCalendarGuide activity;

    public GuidePagerAdapter(ShareCalendarGuide activity, List views) {
        super();
        this.activity = activity;
        pageViews = views;
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        if (pageViews != null) {
            return pageViews.size();
        } else {
            return 0;
        }
    }

    /**
     * The view is added at child index 0, and the returned object must be the view itself so that
     * isViewFromObject matches it.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View container) {
    }
}
