/*
 * Saves two birthdays through AlarmScheduler on a freshly reset store, opens BirthdayActivity, and
 * checks the order and days left of its items and the first row of its list. The birthdays are
 * added with the later one first, so the expected order cannot come from insertion order.
 */
package com.sollerix.birthday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A saved birthday is listed with its days left, soonest first. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayListJobTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BirthdayTestSupport.freshBirthdayStore();
    }

    @Test
    public void savedBirthdaysAreListedWithDaysLeft() throws Exception {
        // Moving back 30 years and forward 10 days makes the next yearly birthday fall 10 days
        // from today; the second date works the same way with 3 days.
        Calendar inTen = Calendar.getInstance();
        inTen.add(Calendar.YEAR, -30);
        inTen.add(Calendar.DAY_OF_MONTH, 10);
        Calendar inThree = Calendar.getInstance();
        inThree.add(Calendar.YEAR, -20);
        inThree.add(Calendar.DAY_OF_MONTH, 3);
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        // The trailing 0 gives one reminder at 0 minutes before 09:00, as the helper takes
        // reminder minutes.
        assertTrue(scheduler.addBirthday(BirthdayTestSupport.solarBirthday("李雷", inTen, 0)));
        assertTrue(scheduler.addBirthday(BirthdayTestSupport.solarBirthday("韩梅梅", inThree, 0)));

        BirthdayActivity activity = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        // The test polls until both items are present instead of reading allItems right after
        // setup.
        Screen.waitUntil(() -> activity.allItems.size() == 2);

        // The item's name is the person's name, which the helper stores with setNote, while
        // setName gets a random UUID.
        assertEquals("韩梅梅", activity.allItems.get(0).name);
        assertEquals(3, activity.allItems.get(0).daysLeft);
        assertEquals(10, activity.allItems.get(1).daysLeft);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Passing null as the convert view makes the adapter build a new row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("韩梅梅", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
