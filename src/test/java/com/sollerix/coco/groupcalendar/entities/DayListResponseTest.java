/*
 * Feeds DayListResponse.parseCalendarList a reply whose data field is a JSON array encoded as a
 * string, holding three rows over two days, sent out of date order. The parse must group them into
 * two day entries, the earlier day first. That day's one row must keep its afternoon hour of 14,
 * and the later day's first row must be at hour 12. A reply whose state is not ok must give null.
 */
package com.sollerix.coco.groupcalendar.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day lists' reply: rows grouped by day in date order, 24-hour start times, data sent as a string. */
@RunWith(RobolectricTestRunner.class)
public class DayListResponseTest {
    /**
     * The id, start time, title and uuid suffix vary from row to row; the calendar id and name
     * stay the same.
     */
    private static final String ROW = "{\"id\":%d,\"start_time\":\"%s\",\"text\":\"%s\",\"allday_event\":false,"
            + "\"cid\":7,\"calName\":\"读书会\",\"uuid\":\"u%d\"}";

    @Test
    public void groupsRowsByDayAndKeepsAfternoonTimes() {
        String data = "[" + String.format(ROW, 2, "2026-12-16 12:30", "午餐会", 2) + ","
                + String.format(ROW, 1, "2026-12-15 14:30", "读书分享", 1) + ","
                + String.format(ROW, 3, "2026-12-16 09:00", "晨跑", 3) + "]";
        // JSONObject.quote turns the array into a quoted JSON string, so data arrives as a string
        // and not as an array.
        String reply = "{\"state\":\"ok\",\"data\":" + org.json.JSONObject.quote(data) + "}";

        DayListResponse response = DayListResponse.parseCalendarList(RuntimeEnvironment.getApplication(), reply, false);

        List<DayEntry> days = response.getDateGroups();
        assertEquals(2, days.size());
        assertEquals("读书分享", days.get(0).getItems().get(0).schedule.getTitle());
        Calendar start = Calendar.getInstance();
        start.setTime(days.get(0).getItems().get(0).schedule.getStartDate());
        assertEquals(14, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(2, days.get(1).getItems().size());
        start.setTime(days.get(1).getItems().get(0).schedule.getStartDate());
        // Item 0 here is the 12:30 row, sent before the 09:00 one, so hour 12 also checks that
        // noon is not read as midnight.
        assertEquals(12, start.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aFailedReplyGivesNoList() {
        assertNull(DayListResponse.parseCalendarList(RuntimeEnvironment.getApplication(),
                "{\"state\":\"error\"}", false));
    }
}
