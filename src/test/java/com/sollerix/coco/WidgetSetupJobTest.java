package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.sollerix.coco.widget.WeatherScheduleConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 4x3 schedule widget's setup: background style and shown calendars, saved for the widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSetupJobTest {

    @Test
    public void theChosenStyleAndCalendarsAreSavedAndTheWidgetTold() {
        WidgetSetup setup = Robolectric.buildActivity(WidgetSetup.class).setup().get();
        ListView list = (ListView) setup.findViewById(R.id.widget_calendar_list);
        // position 0 is the header with the three background styles
        list.getAdapter().getView(0, null, list).findViewById(R.id.blue_bg_setup).performClick();
        list.performItemClick(null, 1, 1);

        setup.findViewById(R.id.title_right_button).performClick();

        assertTrue(setup.isFinishing());
        SharedPreferences prefs = setup.getSharedPreferences("widgetScheduleWeather4x3", 0);
        assertEquals(2, prefs.getInt("selectedPosition", -1));
        assertEquals(WeatherScheduleConfigure.scheduleCalendarId + ",", prefs.getString("cids", null));
        Application app = RuntimeEnvironment.getApplication();
        Intent told = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("coco.action.theme.setup.bg.changed", told.getAction());
    }
}
