package com.sollerix.calslq.activity;

import android.support.v4.view.ViewPager;

import java.util.Calendar;

class MonthPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlqMonthActivity activity;

    MonthPageChangeListener(SlqMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The pager keeps three pages with the shown month at index 1. Once scrolling settles
        // on an edge page, shift currentDate one month, move the
        // middle view out, the edge view in, reload the freed edge, and snap back to 1 without
        // animation.
        if (this.activity.pagerAdapter != null && state == ViewPager.SCROLL_STATE_IDLE) {
            if (this.activity.pager.getCurrentItem() == 0) {
                this.activity.currentDate.add(Calendar.MONTH, -1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(1, 2);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(0, 1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).loadMonthView(0);
            } else if (this.activity.pager.getCurrentItem() == 2) {
                this.activity.currentDate.add(Calendar.MONTH, 1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(1, 0);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(2, 1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).loadMonthView(2);
            }
            this.activity.pager.setCurrentItem(1, false);
            this.activity.updateDate(this.activity.currentDate);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
