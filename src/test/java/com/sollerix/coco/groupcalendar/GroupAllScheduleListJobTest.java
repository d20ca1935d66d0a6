/*
 * Tests GroupAllScheduleList, opened from the title button of the 群组 page in MainTab, against the
 * stub server. Both tests give erin access level 1 on calendar cid, wait for the groups list to
 * show its one row, open the list and wait for at least two adapter entries. The first checks the
 * schedule row's title and calendar name, and that a tap starts GroupSchedulePreviewActivity with
 * the calendar id and the schedule's uuid. The second drags the list up and waits for a schedule
 * set in the next month to be listed.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.infolist.ScheduleItem;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The month list of all my calendars' schedules (the 群组 tab's title button); a tap opens the schedule's detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupAllScheduleListJobTest extends GroupTestBase {

    @Test
    public void listsThisMonthsSchedulesAndOpensOne() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        JSONObject meeting = addSchedule(cid, "读书分享", System.currentTimeMillis());
        MainTab tab = groupsTab(context);
        final ListView calendars = (ListView) groupsPage(tab).findViewById(R.id.list);
        waitUntil(() -> calendars.getChildCount() == 1);
        Screen.tap(groupsPage(tab).findViewById(R.id.title_right_button));
        final GroupAllScheduleList activity = open(GroupAllScheduleList.class, shadowOf(tab).getNextStartedActivity());
        // Two entries are awaited because the adapter holds ScheduleItem rows mixed with entries
        // of other kinds; the next lines take whichever of the first two is the schedule.
        waitUntil(() -> activity.scheduleAdapter.getCount() >= 2);

        // The schedule is expected at index 0 or 1: any entry at index 0 that is not a
        // ScheduleItem moves it to 1.
        int row = activity.scheduleAdapter.getItem(0) instanceof ScheduleItem ? 0 : 1;
        ScheduleItem item = (ScheduleItem) activity.scheduleAdapter.getItem(row);
        assertEquals("读书分享", item.getTitle());
        // For this row getExtra carries the calendar's title, 读书会.
        assertEquals("读书会", item.getExtra());
        Screen.tapItem(activity.listView, row);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSchedulePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(cid, preview.getLongExtra("id", 0));
        assertEquals(meeting.getString("uuid"), preview.getStringExtra("uuid"));
    }

    @Test
    public void pullingUpLoadsTheNextMonthFromItsStart() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        addSchedule(cid, "读书分享", System.currentTimeMillis());
        // Day 2 of next month at hour 10, with minutes and seconds kept from now; day 2 exists in
        // every month, so setting it never rolls the date over.
        Calendar second = Calendar.getInstance();
        second.add(Calendar.MONTH, 1);
        second.set(Calendar.DAY_OF_MONTH, 2);
        second.set(Calendar.HOUR_OF_DAY, 10);
        addSchedule(cid, "月初聚会", second.getTimeInMillis());
        MainTab tab = groupsTab(context);
        final ListView calendars = (ListView) groupsPage(tab).findViewById(R.id.list);
        waitUntil(() -> calendars.getChildCount() == 1);
        Screen.tap(groupsPage(tab).findViewById(R.id.title_right_button));
        final GroupAllScheduleList activity = open(GroupAllScheduleList.class, shadowOf(tab).getNextStartedActivity());
        waitUntil(() -> activity.scheduleAdapter.getCount() >= 2);

        // a pull up at the list's bottom loads the next month
        Screen.drag(activity.listView, 0, -200 * activity.getResources().getDisplayMetrics().density, 500);
        waitUntil(() -> listed(activity, "月初聚会"));
        assertTrue(listed(activity, "月初聚会"));
    }

    /**
     * Scans every adapter entry; returns false for an empty adapter, or when no ScheduleItem
     * carries the title.
     */
    private static boolean listed(GroupAllScheduleList activity, String title) {
        for (int i = 0; i < activity.scheduleAdapter.getCount(); i++) {
            Object item = activity.scheduleAdapter.getItem(i);
            if (item instanceof ScheduleItem && title.equals(((ScheduleItem) item).getTitle()))
                return true;
        }
        return false;
    }
}
