package com.sollerix.calslq.activity;

import android.support.v4.view.ViewPager;

class MonthPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlqMonthActivity activity;

    MonthPageChangeListener(SlqMonthActivity slqMonthActivity) {
        this.activity = slqMonthActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The pager keeps three pages with the shown month at index 1. Once scrolling settles
        // (state 0) on an edge page, shift currentDate one month (field 2 is MONTH), move the
        // middle view out, the edge view in, reload the freed edge, and snap back to 1 without
        // animation.
        if (this.activity.pagerAdapter != null && state == 0) {
            if (this.activity.pager.getCurrentItem() == 0) {
                this.activity.currentDate.add(2, -1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(1, 2);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(0, 1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).loadMonthView(0);
            } else if (this.activity.pager.getCurrentItem() == 2) {
                this.activity.currentDate.add(2, 1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(1, 0);
                ((MonthPagerAdapter) this.activity.pagerAdapter).moveChildViews(2, 1);
                ((MonthPagerAdapter) this.activity.pagerAdapter).loadMonthView(2);
            }
            this.activity.pager.setCurrentItem(1, false);
            this.activity.updateDate(this.activity.currentDate);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
}
