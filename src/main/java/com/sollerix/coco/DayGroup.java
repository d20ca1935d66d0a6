/*
 * Holds one date and the event items listed under it; ScheduleAdapter shows each group as a header
 * row followed by its items.
 */
package com.sollerix.coco;

import com.sollerix.coco.infolist.EventItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 按日期分组存储的日程数据
 */
class DayGroup {
    Calendar date;
    ArrayList<EventItem> items;

    DayGroup(ScheduleList scheduleList) {
        this.scheduleList = scheduleList;
        items = new ArrayList<EventItem>();
    }

    final ScheduleList scheduleList;
}
