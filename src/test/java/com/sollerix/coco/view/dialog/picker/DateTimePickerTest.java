package com.sollerix.coco.view.dialog.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sollerix.coco.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date and time wheel dialog: OK hands the turned date and time on, cancel hands nothing. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    private final DateTimePicker[] picked = new DateTimePicker[1];

    private DateTimePicker show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateTimePicker picker = new DateTimePicker(activity, true, 2024, 5, 1, 8, 30);
        picker.setDateChangeListener(p -> picked[0] = p);
        picker.show();
        return picker;
    }

    @Test
    public void okHandsTheTurnedTimeToTheListener() {
        DateTimePicker picker = show();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(21);
        picker.findViewById(R.id.positive_button).performClick();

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
        DateTimePicker picker = show();
        picker.findViewById(R.id.switch_icon).performClick();
        assertTrue(picker.isSwitchOff());
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(21);
        picker.findViewById(R.id.negative_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(picked[0]);
        assertEquals(8, picker.getHour());
    }
}
