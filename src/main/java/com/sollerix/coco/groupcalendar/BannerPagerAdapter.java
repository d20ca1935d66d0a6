/*
 * Supplies the banner views held in the activity's pageViews list to the ViewPager, one page per
 * view, adding a page's view to the container when it is created and removing it when it is
 * destroyed. Each created page gets a fresh click listener bound to its position.
 */
package com.sollerix.coco.groupcalendar;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class BannerPagerAdapter extends PagerAdapter {
    final CalendarGroupHotActivity activity;

    BannerPagerAdapter(CalendarGroupHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position % activity.pageViews.size()));
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (activity.pageViews.size() > 0) {
            activity.pageViews.get(position).setOnClickListener(new BannerClickListener(this, position));
            ((ViewPager) container).addView(activity.pageViews.get(position));
            return activity.pageViews.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check matches
        // page and view.
        return view == object;
    }
}
