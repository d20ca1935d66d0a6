/*
 * Checks the list screen reached from the calendar page's list button. Two schedules, three days
 * apart, must give the adapter four entries, a day header before each schedule, while the screen's
 * scheduleList holds just the two schedules.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.infolist.ScheduleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One calendar's schedule list from today on, one header a day (the list button of the calendar's page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupSingleScheduleListJobTest extends GroupTestBase {

    @Test
    public void listsTheComingSchedulesByDay() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
        long day = 86400000L;
        // A minute ahead, so this schedule still lies after the moment the list is built.
        addSchedule(cid, "读书分享", System.currentTimeMillis() + 60000L);
        addSchedule(cid, "电影之夜", System.currentTimeMillis() + 3 * day);
        GroupCalendarViewActivity page = openCalendar(groupsTab(context), "读书会");
        Screen.tap(page.findViewById(R.id.month_group_list));
        final GroupSingleScheduleList activity = open(GroupSingleScheduleList.class, shadowOf(page).getNextStartedActivity());
        // Header, 读书分享, header, 电影之夜: two days of one schedule each give 2 × (1 + 1) = 4 entries,
        // which puts the schedules at positions 1 and 3.
        waitUntil(() -> activity.adapter.getCount() == 4);

        assertEquals(2, activity.scheduleList.size());
        assertEquals("读书分享", ((ScheduleItem) activity.adapter.getItem(1)).getTitle());
        assertEquals("电影之夜", ((ScheduleItem) activity.adapter.getItem(3)).getTitle());
        Screen.shown(Screen.find(activity.listView, "读书分享"));
        Screen.shown(Screen.find(activity.listView, "电影之夜"));
    }
}
