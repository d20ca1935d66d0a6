/*
 * Saves three birthdays, selects the first and last rows of DeleteBirthdayActivity's list,
 * confirms the delete dialog, and checks that only the middle birthday remains. The fixed screen
 * qualifiers give the list a known size, so its rows can be laid out and tapped. The expected
 * survivor holds only if list positions 0, 1 and 2 show the birthdays in the order they were
 * added.
 */
package com.sollerix.birthday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Two of three birthdays are picked in the list, deleted after confirming, and the third stays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DeleteBirthdaysJobTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BirthdayTestSupport.freshBirthdayStore();
    }

    @Test
    public void deletesTheSelectedBirthdays() throws Exception {
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        String[] names = {"李雷", "韩梅梅", "王芳"};
        for (int i = 0; i < names.length; i++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.YEAR, -20);
            // i + 2 puts the birthdays 2, 3 and 4 days ahead, so each has a distinct number of
            // days left.
            date.add(Calendar.DAY_OF_MONTH, i + 2);
            assertTrue(scheduler.addBirthday(BirthdayTestSupport.solarBirthday(names[i], date, 0)));
        }

        final DeleteBirthdayActivity activity = Robolectric.buildActivity(DeleteBirthdayActivity.class).setup().get();
        // Tapping rows needs the adapter as well as the loaded items, so the test waits for both.
        Screen.waitUntil(() -> activity.items.size() == 3 && activity.deleteList.getAdapter() != null);
        ListView list = activity.deleteList;
        Screen.tapItem(list, 0);
        // Idling between taps lets the main looper handle each click before the next one.
        Screen.idle();
        Screen.tapItem(list, 2);
        Screen.idle();
        assertEquals(2, activity.countSelected());

        Screen.tap(activity.findViewById(R.id.right_button));
        // ShadowDialog returns the most recently shown dialog, so this is the confirmation opened
        // by the right button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The OK button is found by its string resource text, not by an id.
        Screen.tapText(confirm.getWindow().getDecorView(), context.getString(R.string.alert_dialog_ok));
        Screen.waitUntil(activity::isFinishing);

        assertEquals(3, shadowOf(activity).getResultCode());
        // The scheduler is asked again after the activity finishes, so the count reflects what was
        // stored.
        List<Birthday> left = AlarmScheduler.getInstance(context).getAllAlarms();
        assertEquals(1, left.size());
        assertEquals("韩梅梅", left.get(0).getNote());
    }
}
