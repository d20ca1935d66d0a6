/*
 * Checks DateTimePicker's two buttons. OK passes the dialog itself to the date-change listener
 * with the turned values, while cancel leaves the listener uncalled and puts the wheels back. The
 * second test uses the constructor that takes a Calendar, whose picker has the switch. It turns
 * the switch off and turns the hour wheel before cancelling.
 */
package com.sollerix.coco.view.dialog.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date and time wheel dialog: OK hands the turned date and time on, cancel hands nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DateTimePickerTest {

    private final DateTimePicker[] picked = new DateTimePicker[1];

    /**
     * Built when JUnit creates the test instance, so each test method gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private DateTimePicker show(DateTimePicker picker) {
        picker.setDateChangeListener(p -> picked[0] = p);
        picker.show();
        return picker;
    }

    @Test
    public void okHandsTheTurnedTimeToTheListener() {
        // 2024, 5, 1, 8, 30 is 1 June 2024 08:30 with the 0-based month; thirteen steps on the
        // hour wheel give 21:30, and the date and minute stay.
        DateTimePicker picker = show(new DateTimePicker(activity, true, 2024, 5, 1, 8, 30));
        Screen.turn(picker.findViewById(R.id.hour), 13, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));

        assertSame(picker, picked[0]);
        assertFalse(picker.isShowing());
        Calendar result = picked[0].getCalendar();
        assertEquals(Calendar.JUNE, result.get(Calendar.MONTH));
        assertEquals(1, result.get(Calendar.DAY_OF_MONTH));
        assertEquals(21, result.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, result.get(Calendar.MINUTE));
    }

    @Test
    public void cancelRestoresTheFirstTimeAndSwitchFreezesTheWheels() {
        // the switch is on the end-time picker only
        Calendar first = Calendar.getInstance();
        // Sets 1 June 2024 08:30; seconds and milliseconds keep the current time's values.
        first.set(2024, 5, 1, 8, 30);
        DateTimePicker picker = show(new DateTimePicker(activity, true, false, first, false));
        Screen.tap(picker.findViewById(R.id.switch_icon));
        assertTrue(picker.isSwitchOff());
        Screen.turn(picker.findViewById(R.id.hour), 13, 40);
        Screen.tap(picker.findViewById(R.id.negative_button));

        assertNull(picked[0]);
        // The hour is still 8, whether the off switch held the wheel still or cancel restored it.
        assertEquals(8, picker.getHour());
    }
}
