package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.view.dialog.picker.TimePicker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The reminder time of all-day schedules (ScheduleAlertSetup), picked, saved and alarms reset. */
@RunWith(RobolectricTestRunner.class)
public class AllDayAlertSetupJobTest {

    @Test
    public void aPickedTimeIsShownSavedAndEndsTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleAlertSetup setup = Robolectric.buildActivity(ScheduleAlertSetup.class).setup().get();

        setup.findViewById(R.id.top_layout).performClick();
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog();
        picker.setTime(7, 45);
        picker.findViewById(R.id.positive_button).performClick();
        assertEquals("07:45", setup.alertTimeText.getText().toString());

        setup.saveButton.performClick();
        for (int i = 0; i < 150 && !setup.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(7 * 3600 + 45 * 60, new AlarmPrefs(context).getDefaultTime());
    }
}
