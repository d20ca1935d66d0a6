package com.sollerix.birthday;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.sollerix.birthday.dao.BirthdayDao;
import com.sollerix.birthday.dao.BirthdayDbHelper;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.birthday.provider.DatabaseProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;

/**
 * Test helper: the birthday classes keep process-wide singletons (scheduler, reminder DAO, open
 * database) that would outlive Robolectric's per-test application; each test starts them afresh.
 */
public final class BirthdayTestSupport {
    private BirthdayTestSupport() {
    }

    public static void freshBirthdayStore() throws Exception {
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
            r.setTime(minutes);
            reminders.add(r);
        }
        b.setReminders(reminders);
        return b;
    }

    /** Taps the view as a user does: it must be shown with a size, scrolled into sight first where it lies below. */
    public static void tap(View view) {
        assertTrue(view + " shown", view.isShown());
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        assertTrue(view + " on screen", view.getGlobalVisibleRect(new Rect()));
        assertTrue(view.performClick());
    }

    /** Draws the window's view into target/screens/NAME.png (with @GraphicsMode(NATIVE)) and returns the picture. */
    public static Bitmap screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
