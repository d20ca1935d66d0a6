/*
 * Seeds a primary calendar holding one yearly schedule through ScheduleDao, runs the import from
 * ImportFilterActivity, then reads the birthday store back through AlarmScheduler. setUp must
 * register the content provider and empty the birthday store before the schedule is written, so
 * the import sees only this one schedule.
 */
package com.sollerix.birthday.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Birthdays kept as yearly schedules in the primary calendar are imported, their "生日" suffix dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ImportFromSchedulesJobTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Registers DatabaseProvider under the app's authority so the content queries made by
        // ScheduleDao and by the import resolve to it inside this JVM.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        BirthdayTestSupport.freshBirthdayStore();
    }

    @Test
    public void yearlySchedulesBecomeBirthdays() throws Exception {
        ScheduleDao dao = new ScheduleDao(context);
        Calendar365 own = new Calendar365();
        own.setId(1L);
        own.setPrimary(true);
        own.setTitle("我的日历");
        own.setUuid("own-1");
        dao.addCalendar(own);
        Calendar date = Calendar.getInstance();
        // clear() zeroes every field first, so the start is exactly 09:00:00.000 on 1995-05-26,
        // with no seconds or milliseconds left over from the current time.
        date.clear();
        date.set(1995, Calendar.MAY, 26, 9, 0);
        Schedule schedule = new Schedule();
        schedule.setTitle("小明的生日");
        schedule.setCalendarType("S");
        schedule.setRepeatType(365);
        // Ties the schedule to calendar 1, the primary calendar added above, which is where the
        // import looks.
        schedule.setCalendarId(1L);
        schedule.setStartDate(date.getTime());
        schedule.setUuid(UUID.randomUUID().toString());
        dao.insertScheduleUnsynced(schedule);

        ImportFilterActivity filter = Robolectric.buildActivity(ImportFilterActivity.class).setup().get();
        Screen.tap(filter.findViewById(R.id.filter));
        // The filter finishes once the import is done, so the store is read only after that.
        Screen.waitUntil(filter::isFinishing);
        List<Birthday> birthdays = AlarmScheduler.getInstance(context).getAllAlarms();
        assertEquals(1, birthdays.size());
        Birthday b = birthdays.get(0);
        assertEquals("小明", b.getNote());
        assertEquals("S", b.getCalendarType());
        // Month and day come back as offset and order: Calendar.MAY is the zero-based month 4, and
        // 26 is the day of the start date.
        assertEquals(Calendar.MAY, b.getOffset());
        assertEquals(26, b.getOrder());
        // After importing, the filter opens the birthday list, and getNextStartedActivity takes
        // that intent off Robolectric's queue.
        assertEquals(BirthdayActivity.class.getName(),
                shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
    }
}
