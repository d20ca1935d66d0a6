package com.sollerix.birthday;

import com.sollerix.birthday.dao.BirthdayDao;
import com.sollerix.birthday.dao.BirthdayDbHelper;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.birthday.provider.DatabaseProvider;
import com.sollerix.coco.TestDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;

/**
 * Test helper: the birthday classes keep process-wide singletons (scheduler, reminder DAO, open
 * database) that would outlive Robolectric's per-test application; each test starts them afresh,
 * after the app's start task (CocoApp's AppInitTask), which arms the next birthday alarm on the one
 * shared alarm intent, has run: an earlier test's task on the serial AsyncTask queue could hold it
 * back into the test's steps.
 */
public final class BirthdayTestSupport {
    private BirthdayTestSupport() {
    }

    public static void freshBirthdayStore() throws Exception {
        TestDevice.finishQueuedTasks();
        clear(AlarmScheduler.class, "instance");
        clear(BirthdayDao.class, "instance");
        clear(BirthdayDbHelper.class, "database");
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.birthday.provider.database");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A solar birthday of the given person on the date, with reminders given in minutes before 09:00. */
    public static Birthday solarBirthday(String name, Calendar date, long... beforeMinutes) {
        Birthday b = new Birthday();
        b.setName(UUID.randomUUID().toString());
        b.setNote(name);
        b.setCalendarType("S");
        b.setStatus(date.get(Calendar.YEAR));
        b.setOffset(date.get(Calendar.MONTH));
        b.setOrder(date.get(Calendar.DAY_OF_MONTH));
        b.setBirthDate(date.getTime());
        List<Reminder> reminders = new ArrayList<Reminder>();
        for (long minutes : beforeMinutes) {
            Reminder r = new Reminder();
            r.setBeforeMinutes(minutes);
            reminders.add(r);
        }
        b.setReminders(reminders);
        return b;
    }
}
