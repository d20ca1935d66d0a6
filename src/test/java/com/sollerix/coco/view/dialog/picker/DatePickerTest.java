/*
 * Checks DatePicker's two listeners and its lunar wheels. Each test builds a bare activity, and
 * listen sets listeners that store the dialog they receive in one-slot arrays before showing it.
 * The test then turns wheels and taps OK or cancel, and the arrays show which listener ran. The
 * boolean after the activity chooses Gregorian (true) or lunar (false) wheels, and months are
 * 0-based as in java.util.Calendar.
 */
package com.sollerix.coco.view.dialog.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date wheel dialog hands the picked or cleared date to the listeners its callers set. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DatePickerTest {

    /**
     * JUnit makes a new test instance for each test method, so both slots start null in every
     * test.
     */
    private final DatePicker[] picked = new DatePicker[1];
    private final DatePicker[] cleared = new DatePicker[1];

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Listeners are set before show, so no button tap can come before them.
     */
    private DatePicker listen(DatePicker picker) {
        picker.setOnDatePickedListener(p -> picked[0] = p);
        picker.setOnDateClearListener(p -> cleared[0] = p);
        picker.show();
        return picker;
    }

    @Test
    public void okHandsTheTurnedDateToTheListener() {
        DatePicker picker = listen(new DatePicker(activity(), true, 2024, 2, 15));
        // 2024, 2, 15 is 15 March 2024; turning the day wheel five steps forward gives the
        // asserted 20 March.
        Screen.turn(picker.findViewById(R.id.day), 5, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));

        assertSame(picker, picked[0]);
        assertNull(cleared[0]);
        assertFalse(picker.isShowing());
        Calendar date = picked[0].getDate();
        assertEquals(2024, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(20, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void lunarWheelsAnswerGregorianDates() {
        // Spring Festival 2024: lunar 1st month, 1st day is 10 February.
        DatePicker picker = listen(new DatePicker(activity(), false, 2024, 1, 10));
        // The wheels start on lunar 1st month, 1st day, and OK without turning hands back the same
        // Gregorian 10 February.
        Screen.tap(picker.findViewById(R.id.positive_button));

        assertEquals(2024, picked[0].getYear());
        assertEquals(Calendar.FEBRUARY, picked[0].getMonth());
        assertEquals(10, picked[0].getDay());
    }

    @Test
    public void lunarWheelsOfALeapYearOfferTheThirtiethOfALongMonth() {
        // Lunar 2023 has a leap 2nd month of 29 days; its 5th month has 30: 五月初一 is 18 June, 五月三十 17 July.
        DatePicker picker = listen(new DatePicker(activity(), false, 2023, Calendar.JANUARY, 22));
        // Starts on 22 January 2023, lunar 1st month 1st day. The leap month is a wheel entry of
        // its own, so the five steps are 2nd, leap 2nd, 3rd, 4th and 5th month.
        Screen.turn(picker.findViewById(R.id.month), 5, 40);
        // One step back from day 1 reaches the month's last day, the 30th, which the asserted 17
        // July confirms.
        Screen.turn(picker.findViewById(R.id.day), -1, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));

        assertEquals(Calendar.JULY, picked[0].getMonth());
        assertEquals(17, picked[0].getDay());
    }

    @Test
    public void cancelOfADeadlinePickerClearsTheDate() {
        // Turns the day wheel nine steps and then cancels; the flags choose the deadline form of
        // the picker.
        DatePicker picker = listen(new DatePicker(activity(), true, true, 2024, 5, 1, false, true));
        Screen.turn(picker.findViewById(R.id.day), 9, 40);
        Screen.tap(picker.findViewById(R.id.negative_button));

        assertSame(picker, cleared[0]);
        // Cancel must not also call the picked listener.
        assertNull(picked[0]);
        // Cancel puts the wheels back to the first date.
        assertEquals(1, picker.getDay());
    }
}
