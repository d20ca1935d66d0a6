package com.sollerix.coco.guide;

import android.support.v4.view.ViewPager;

/**
 * Moves the new guide's page indicators to the page that the user swiped to.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideFragment fragment;

    GuidePageChangeListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateIndicators(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
