/*
 * Drives the search screen's schedule page end to end under Robolectric. Two local schedules are
 * written through ScheduleDao, then a search for one title runs through
 * ScheduleNoteSearchJobTest.search. The test waits for the SearchScheduleFragment's items to hold
 * the single match, taps that row, and expects SchedulePreviewActivity to start with the id that
 * addSchedule returned. The provider is registered and the default calendar created before add is
 * called, since add reads the primary calendar id.
 */
package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.ScheduleNoteSearchJobTest;
import com.sollerix.coco.Screen;
import com.sollerix.coco.SearchScheduleNoteListActivity;
import com.sollerix.coco.schedule.SchedulePreviewActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The schedule page of the search screen: matching schedules are counted, listed and opened from their row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SearchScheduleFragmentJobTest {

    /**
     * Builds a schedule in the primary calendar that starts now with a duration of 3600, uses the
     * title as its uuid as well, and returns the id from addSchedule, which the test later
     * compares with the opened intent's extra.
     */
    private static long add(ScheduleDao dao, String title) {
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle(title);
        schedule.setStartDate(new Date());
        schedule.setDuration(3600);
        schedule.setUuid(title);
        return dao.addSchedule(schedule);
    }

    @Test
    public void findsCountsAndOpensTheMatchingSchedule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers DatabaseProvider with Robolectric under this authority, ahead of every DAO
        // call below.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        long weekly = add(dao, "周会");
        // A second schedule whose title does not contain the query, so a page with exactly one
        // item shows that the search filtered.
        add(dao, "午饭");

        SearchScheduleNoteListActivity search = ScheduleNoteSearchJobTest.search("周会");
        SearchScheduleFragment fragment = null;
        // If several fragments are SearchScheduleFragment the last one wins; if none is, fragment
        // stays null and the wait below throws a NullPointerException.
        for (Fragment f : search.getSupportFragmentManager().getFragments())
            if (f instanceof SearchScheduleFragment)
                fragment = (SearchScheduleFragment) f;
        // Copied to a local that is never reassigned so the lambda below may read it.
        SearchScheduleFragment page = fragment;
        Screen.waitUntil(() -> page.items != null && page.items.size() == 1); // the list comes once the search has run
        assertEquals("周会", page.items.get(0).title);

        Screen.tapRow(page.listView, "周会");
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SchedulePreviewActivity.class.getName(), opened.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing id extra fails this check unless the stored
        // id were 0 itself.
        assertEquals(weekly, opened.getLongExtra("id", 0));
    }
}
