/*
 * Sorts four schedule entries with ScheduleEntryComparator and compares the resulting order of
 * titles, so no Android runtime is needed.
 */
package com.sollerix.coco.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The order of one day's rows in the schedule widgets: all-day first, then by start, to-dos last. */
public class ScheduleEntryOrderTest {

    /**
     * Only the fields that the comparator is expected to read are set; start is in milliseconds
     * since the epoch.
     */
    private static ScheduleEntry entry(String title, int type, boolean allDay, long start) {
        ScheduleEntry e = new ScheduleEntry();
        e.title = title;
        e.type = type;
        e.allDay = allDay;
        e.startDate = new Date(start);
        return e;
    }

    @Test
    public void allDayFirstThenByStartAndToDosLast() {
        // The to-do is also all-day and starts at 0, yet it must end up last, so its type outranks
        // the all-day flag. The all-day entry starts at 12:00 but still comes before the 9:00
        // entry.
        List<ScheduleEntry> day = new ArrayList<ScheduleEntry>(Arrays.asList(
                entry("待办", 2, true, 0), entry("十点", 0, false, 10 * 3600000L),
                entry("全天", 0, true, 12 * 3600000L), entry("九点", 0, false, 9 * 3600000L)));
        Collections.sort(day, new ScheduleEntryComparator());
        List<String> titles = new ArrayList<String>();
        for (ScheduleEntry e : day) {
            titles.add(e.title);
        }
        assertEquals(Arrays.asList("全天", "九点", "十点", "待办"), titles);
    }
}
