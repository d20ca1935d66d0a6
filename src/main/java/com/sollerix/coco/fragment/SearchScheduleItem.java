/*
 * Plain data record for one schedule search result, holding its time range, text fields, source
 * type and an expired flag that starts false.
 */
package com.sollerix.coco.fragment;

import com.sollerix.android.calendar365.calendar.Schedule;

class SearchScheduleItem {
    long startTime;
    long endTime;
    Schedule schedule;

    String title;
    String content;
    String place;
    String note;

    int type; // 1为系统日历的日程
    boolean expired;

    final SearchScheduleFragment fragment;

    SearchScheduleItem(SearchScheduleFragment fragment) {
        this.fragment = fragment;
        this.expired = false;
    }
}
