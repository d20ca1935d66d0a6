/*
 * Opens a schedule's detail page the way a user does and deletes it from there. A schedule
 * starting now is stored for frank's calendar, erin is given access level 2, and her tap on its
 * row in the calendar page's list for today leads, through the started intent, to the preview.
 * After the title check, the delete row is tapped and its dialog confirmed, and the stub server's
 * store must then lack the schedule's uuid.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group schedule's detail page, opened from its row on the calendar's page, shows it; an admin deletes it from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupSchedulePreviewJobTest extends GroupTestBase {

    @Test
    public void showsTheScheduleAndAnAdminDeletesIt() throws Exception {
        server.store().setAccess(cid, erin.id, 2);
        // Starting now puts the schedule on today, the day whose list the calendar's page shows
        // when it opens.
        JSONObject meeting = addSchedule(cid, "读书分享会", System.currentTimeMillis());
        final String uuid = meeting.getString("uuid");
        GroupCalendarViewActivity page = openCalendar(groupsTab(context), "读书会");
        DayScheduleListView today = page.groupView.getCurrentInfoList();
        waitUntil(() -> today.getChildCount() == 1);
        Screen.tapRow(today, "读书分享会");
        final GroupSchedulePreviewActivity activity = open(GroupSchedulePreviewActivity.class, shadowOf(page).getNextStartedActivity());
        waitUntil(() -> activity.schedule != null);

        assertEquals("读书分享会", ((TextView) activity.findViewById(R.id.tv_context)).getText().toString());
        View delete = activity.findViewById(R.id.delete_layout);
        assertEquals(View.VISIBLE, delete.getVisibility());
        Screen.tap(delete);
        clickInLatestDialog("确定");
        // The store is checked only once the activity is finishing, which is where the delete flow
        // ends.
        waitUntil(activity::isFinishing);

        assertFalse(server.store().schedules.containsKey(uuid));
        assertTrue(activity.isFinishing());
    }
}
