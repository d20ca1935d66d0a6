/*
 * Starts the advance-reminder pick for an all-day schedule with every incoming flag false, checks
 * that its rows come from the all-day time list, taps one row, confirms, and reads the boolean
 * array the screen hands back. A tap on the third row (index 2) must come back as seven flags with
 * only the last one set, so the test pins how row positions map onto reminder slots.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The advance-reminder pick (AlarmSelection), started as the custom repeat editor starts it. No user reaches it: the
 * editor hides the row that opens it (ScheduleRepeatEdit sets repeat_alarm_layout GONE and never shows it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AlarmSelectionJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void allDayChoiceIsSpreadOverTheSevenReminderSlots() {
        Intent intent = new Intent(context, AlarmSelection.class);
        // Eight false flags go in, so any true flag in the result can only come from the tap
        // below.
        intent.putExtra("alarms", new boolean[8]);
        intent.putExtra("allday", true);
        AlarmSelection selection = Robolectric.buildActivity(AlarmSelection.class, intent).setup().get();
        ListView list = (ListView) selection.findViewById(R.id.setup_list);
        // There is one row for each entry of alarm_allday_times, so changing that array changes
        // the expected count here too.
        assertEquals(context.getResources().getStringArray(R.array.alarm_allday_times).length, list.getAdapter().getCount());

        Screen.tapItem(list, 2);
        Screen.tap(selection.findViewById(R.id.title_right_button));

        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        assertArrayEquals(new boolean[] {false, false, false, false, false, false, true},
                shadowOf(selection).getResultIntent().getBooleanArrayExtra("alarms"));
    }
}
