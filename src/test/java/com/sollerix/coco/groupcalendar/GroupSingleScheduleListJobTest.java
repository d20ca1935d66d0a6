package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sollerix.coco.infolist.ScheduleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One calendar's schedule list from today on, one header a day. */
@RunWith(RobolectricTestRunner.class)
public class GroupSingleScheduleListJobTest extends GroupTestBase {

    @Test
    public void listsTheComingSchedulesByDay() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        long day = 86400000L;
        addSchedule(cid, "读书分享", System.currentTimeMillis() + 60000L);
        addSchedule(cid, "电影之夜", System.currentTimeMillis() + 3 * day);
        final GroupSingleScheduleList activity = Robolectric.buildActivity(GroupSingleScheduleList.class,
                new Intent().putExtra("cids", String.valueOf(cid)).putExtra("picUrl", "")).setup().get();
        waitUntil(() -> activity.adapter.getCount() == 4);

        assertEquals(2, activity.scheduleList.size());
        assertEquals("读书分享", ((ScheduleItem) activity.adapter.getItem(1)).getTitle());
        assertEquals("电影之夜", ((ScheduleItem) activity.adapter.getItem(3)).getTitle());
    }
}
