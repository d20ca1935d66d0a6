/*
 * Serves a fixed list of prebuilt views as horizontal ViewPager pages, adding and removing the
 * same view objects as pages come and go. It overrides the View-based callbacks of the support
 * PagerAdapter, whose ViewGroup overloads forward to them.
 */
package com.sollerix.coco.guide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ViewListPagerAdapter extends PagerAdapter {
    final GuideFragment fragment;
    private List<View> views;

    public ViewListPagerAdapter(GuideFragment fragment, List<View> views) {
        this.fragment = fragment;
        this.views = views;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));

    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    /**
     * The page view is inserted at child index 0 and returned as its own page object.
     */
    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1), 0);
        return views.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, as instantiateItem returns it.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

}
