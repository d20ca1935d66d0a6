package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A changed calendar's feed (its icon on the calendar's page, reached from its marked row on the 群组 tab) lists its schedule changes, newest first; a tap opens the schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupDynamicListJobTest extends GroupTestBase {

    @Test
    public void listsAddedAndEditedSchedulesAndOpensOne() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        JSONObject older = addSchedule(cid, "读书分享", System.currentTimeMillis() - 86400000L);
        JSONObject newer = addSchedule(cid, "电影之夜", System.currentTimeMillis() + 86400000L);
        newer.put("created", newer.getLong("modified"));
        // the 群组 tab marks the changed calendar's row; on its page the feed's icon opens the feed
        MainTab tab = groupsTab(context);
        final ListView calendars = (ListView) groupsPage(tab).findViewById(R.id.list);
        waitUntil(() -> calendars.getChildCount() == 1 && calendars.getChildAt(0).findViewById(R.id.group_item_message_icon).isShown());
        GroupCalendarViewActivity page = openCalendar(tab, "读书会");
        Screen.tap(page.findViewById(R.id.group_message));
        final GroupDynamicList activity = open(GroupDynamicList.class, shadowOf(page).getNextStartedActivity());
        waitUntil(() -> activity.items.size() == 2);

        assertEquals("电影之夜", activity.items.get(0).title);
        assertEquals(R.drawable.group_dynamic_icon_add, activity.items.get(0).iconRes);
        assertEquals(R.drawable.group_dynamic_icon_edit, activity.items.get(1).iconRes);
        Screen.tapItem((ListView) activity.findViewById(R.id.list), 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSchedulePreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(older.getString("uuid"), open.getStringExtra("uuid"));
        assertEquals(cid, open.getLongExtra("id", 0));
    }
}
