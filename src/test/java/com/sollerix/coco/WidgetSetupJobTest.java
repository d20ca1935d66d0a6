/*
 * Places a 4x3 weather-schedule widget on the test launcher, taps its setup button, and drives the
 * setup screen it opens: blue background, calendar row 1, then the title bar's right button. It
 * then checks that the screen finished, what it saved under "widgetScheduleWeather4x3" and the
 * last broadcast it sent. The widget shadows in @Config supply the system side of the widget and
 * its list.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.widget.Launcher;
import com.sollerix.coco.widget.WeatherScheduleConfigure;
import com.sollerix.coco.widget.WeatherScheduleWidget4x3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 4x3 schedule widget's setup button: background style and shown calendars, saved for the widget. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {Launcher.SystemAppWidgetManager.class, Launcher.RemoteList.class})
public class WidgetSetupJobTest {

    // JUnit runs this after each test, pass or fail, so a placed widget does not outlive its test.
    @After
    public void tearDown() throws Exception {
        Launcher.removeWidgets();
    }

    @Test
    public void theChosenStyleAndCalendarsAreSavedAndTheWidgetTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // The default calendar gives the setup screen's calendar list the row the test picks.
        new ScheduleDao(app).createDefaultCalendar();
        // Launcher.place returns the widget's view, and the setup button must be shown and sized
        // on it for the tap to land.
        Screen.tap(Launcher.place(app, new ComponentName(app, WeatherScheduleWidget4x3.class), 1)
                .findViewById(R.id.right_setup_bt));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetSetup.class.getName(), opened.getComponent().getClassName());

        WidgetSetup setup = Robolectric.buildActivity(WidgetSetup.class, opened).setup().get();
        Screen.tap(setup.findViewById(R.id.blue_bg_setup));
        Screen.tapItem((ListView) setup.findViewById(R.id.widget_calendar_list), 1);
        Screen.tap(setup.findViewById(R.id.title_right_button));

        assertTrue(setup.isFinishing());
        SharedPreferences prefs = setup.getSharedPreferences("widgetScheduleWeather4x3", 0);
        // The blue background choice is saved as 2.
        assertEquals(2, prefs.getInt("selectedPosition", -1));
        // Picking row 1 saves the schedule calendar's id followed by a trailing comma.
        assertEquals(WeatherScheduleConfigure.scheduleCalendarId + ",", prefs.getString("cids", null));
        // Only the last broadcast is checked, so this one must come after any others the screen
        // sent.
        Intent told = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("coco.action.theme.setup.bg.changed", told.getAction());
    }
}
