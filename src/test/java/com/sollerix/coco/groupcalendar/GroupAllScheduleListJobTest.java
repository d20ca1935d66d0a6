package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.infolist.ScheduleItem;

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
        waitUntil(() -> activity.scheduleAdapter.getCount() >= 2);

        int row = activity.scheduleAdapter.getItem(0) instanceof ScheduleItem ? 0 : 1;
        ScheduleItem item = (ScheduleItem) activity.scheduleAdapter.getItem(row);
        assertEquals("读书分享", item.getTitle());
        assertEquals("读书会", item.getExtra());
        Screen.tapItem(activity.listView, row);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSchedulePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(cid, preview.getLongExtra("id", 0));
        assertEquals(meeting.getString("uuid"), preview.getStringExtra("uuid"));
    }
}
