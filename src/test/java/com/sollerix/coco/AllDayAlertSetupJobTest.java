/*
 * Walks from the settings screen to the all-day reminder setup, turns the hour and minute wheels
 * of its time picker, confirms, saves, and checks that three places agree on 07:15: the setup's
 * own label, the stored default time, and the settings row once the result is fed back. The intent
 * captured when settings started the setup is reused to deliver the result, so settings sees it as
 * the answer to its own request.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.view.dialog.picker.TimePicker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The reminder time of all-day schedules, from the settings (ScheduleAlertSetup): picked, saved, alarms reset, shown back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllDayAlertSetupJobTest {

    @Test
    public void aPickedTimeIsShownSavedAndEndsTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The save writes through this provider, so it is installed under the app's authority
        // before any screen starts.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        CalendarSetup settings = Robolectric.buildActivity(CalendarSetup.class).setup().get();
        View alarmRow = settings.findViewById(R.id.alarm_layout).findViewById(R.id.top_layout);
        Screen.tap(alarmRow);
        Intent toSetup = shadowOf(settings).getNextStartedActivity();
        ScheduleAlertSetup setup = Robolectric.buildActivity(ScheduleAlertSetup.class, toSetup).setup().get();

        Screen.tap(setup.findViewById(R.id.top_layout));
        // The time picker is a dialog, so it is taken as the latest dialog shown rather than from
        // the activity's views.
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog();
        Screen.turn(picker.findViewById(R.id.hour), -2, 40);
        Screen.turn(picker.findViewById(R.id.min), 15, 40);
        Screen.shot(picker.findViewById(R.id.min), "TimePicker");
        Screen.tap(picker.findViewById(R.id.positive_button));
        assertEquals("07:15", setup.alertTimeText.getText().toString());

        Screen.tap(setup.saveButton);
        // Saving does not finish the screen at once. Each round sleeps 20 ms of real time and
        // advances the main looper by 50 ms, for at most 150 rounds, and the check below fails if
        // the screen never finishes.
        for (int i = 0; i < 150 && !setup.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The time is stored as seconds since midnight: 7 × 3600 + 15 × 60 = 26100.
        assertEquals(7 * 3600 + 15 * 60, new AlarmPrefs(context).getDefaultTime());
        shadowOf(settings).receiveResult(toSetup, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        assertEquals("07:15", ((TextView) alarmRow.findViewById(R.id.more_item_right_first_text)).getText().toString());
    }
}
