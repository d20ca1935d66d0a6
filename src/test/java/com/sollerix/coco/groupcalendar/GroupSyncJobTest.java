/*
 * Exercises the group sync from start to end. Erin, at access level 1, adds frank's calendar to
 * the sync, and ScheduleSync must come to hold today's schedule locally, with the server's uuid
 * inside its extend field. Erin's access is then set to -1, and sync is started again and again
 * until the schedule can no longer be found by uuid. The sync prefs must also have dropped the
 * calendar id.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.groupcalendar.sync.GroupSync;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.groupcalendar.sync.SyncPrefs;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Show in my calendar": the joined calendar's schedules are synced into the phone's schedule table. */
@RunWith(RobolectricTestRunner.class)
public class GroupSyncJobTest extends GroupTestBase {

    @Test
    public void joinedCalendarSchedulesLandInTheLocalTableAndLeaveWithTheMembership() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        JSONObject meeting = addSchedule(cid, "读书分享", System.currentTimeMillis());

        // The calendar id goes in as a string, the same form that hasCalendarId is asked with at
        // the end.
        GroupSync.getInstance().addCalendar(context, String.valueOf(cid), "读书会");
        final ScheduleSync sync = new ScheduleSync(context);
        // The sync runs in the background, so this polls today's local schedules until the one
        // schedule arrives.
        waitUntil(() -> sync.getGroupSchedules(new Date()).size() == 1);

        List<Schedule> today = sync.getGroupSchedules(new Date());
        assertEquals(1, today.size());
        assertEquals("读书分享", today.get(0).getTitle());
        assertTrue(today.get(0).getExtend().contains(meeting.getString("uuid")));

        // removed from the calendar: the next sync drops the calendar and its schedules
        server.store().setAccess(cid, erin.id, -1);
        final String uuid = meeting.getString("uuid");
        // startSync is called inside the condition, so every polling round starts a new sync until
        // one of them has removed the schedule.
        waitUntil(() -> {
            GroupSync.getInstance().startSync(context);
            return sync.getScheduleByUuid(uuid) == null;
        });
        assertEquals(null, sync.getScheduleByUuid(uuid));
        assertEquals(false, new SyncPrefs(context).hasCalendarId(String.valueOf(cid)));
    }
}
