/*
 * Keeps the tab host, the pager and the two tab headers in step when the pager changes page. Page
 * 0 shows the schedule header and scrolls the embedded ScheduleList to today. Any other page shows
 * the to-do header and hides the static back-to-today button.
 */
package com.sollerix.coco;

import android.support.v4.view.ViewPager;
import android.view.View;

class NoteTabPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.tabHost.setCurrentTab(position);
        activity.viewPager.setCurrentItem(position);
        if (position == 0) {
            activity.scheduleTab.setVisibility(View.VISIBLE);
            activity.todoTab.setVisibility(View.GONE);

            // The embedded list activity is looked up by the id "scheduleList"; the null check
            // skips scrolling when the lookup returns nothing.
            ScheduleList scheduleListActivity = (ScheduleList) activity.localActivityManager.getActivity("scheduleList");
            if (scheduleListActivity != null) {
                scheduleListActivity.scrollToToday();
            }
        } else {
            activity.scheduleTab.setVisibility(View.GONE);
            activity.todoTab.setVisibility(View.VISIBLE);

            ScheduleNoteListActivity.backTodayButton.setVisibility(View.GONE);
        }
    }

    final ScheduleNoteListActivity activity;

    NoteTabPageListener(ScheduleNoteListActivity activity) {
        this.activity = activity;
    }
}
