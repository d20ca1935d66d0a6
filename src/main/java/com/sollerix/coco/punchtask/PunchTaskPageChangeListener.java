/*
 * Keeps the punch task tab bar in step with the view pager. Selecting page 0 calls
 * updateTabState(false). Any other page calls updateTabState(true) and, if the network is
 * available and the user is logged in, starts a task sync. The scroll callbacks do nothing.
 */
package com.sollerix.coco.punchtask;

import android.support.v4.view.ViewPager;

import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.NetworkUtil;

class PunchTaskPageChangeListener implements ViewPager.OnPageChangeListener {
    final PunchTaskActivity activity;

    PunchTaskPageChangeListener(PunchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes and the tab click listeners both end up here, because setCurrentItem fires
        // onPageSelected when the page changes.
        this.activity.tabBar.setCurrentTab(position);
        if (position == 0) {
            this.activity.updateTabState(false);
        } else {
            this.activity.updateTabState(true);
            if (NetworkUtil.isNetworkAvailable(this.activity) && LoginHelper.isLoggedIn(this.activity)) {
                PunchTaskManager.startSync(this.activity);
            }
        }
    }

}
