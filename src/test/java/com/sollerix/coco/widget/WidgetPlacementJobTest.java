/*
 * Places every widget that the manifest declares through Launcher, which is shadowed, on a fixed
 * screen size, with two of today's schedules and a city served by a StubServer. shown reads a text
 * only after checking that its last line fits, and tap returns the intent that a tap started.
 * configure runs a widget's configure activity with a list of taps and checks that it closes with
 * the launcher's OK result. Each test places a widget under an id before configuring it or reading
 * it again with Launcher.view.
 */
package com.sollerix.coco.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.ScheduleNoteListActivity;
import com.sollerix.coco.Screen;
import com.sollerix.coco.WidgetActivity;
import com.sollerix.coco.weather.HomeWeather;
import com.sollerix.stubserver.StubServer;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Every widget the manifest declares, placed as a launcher places it: its views apply onto the host at the provider's
 * size, with two of today's schedules and a located city in the app; the style tapped on its configure screen is
 * saved and drawn, and its buttons open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {Launcher.SystemAppWidgetManager.class, Launcher.RemoteList.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetPlacementJobTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Launcher.twoSchedulesTodayInBeijing(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Launcher.removeWidgets();
    }

    // Returns the resource entry name that the widget's img drawable was created from, for example
    // widget_4x1_blue_bg, so that a style can be checked by name.
    private String background(View widget) {
        ImageView img = (ImageView) widget.findViewById(R.id.img);
        return app.getResources().getResourceEntryName(shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    /** The shown text of the widget's view, read after checking that all its lines show whole at the widget's size. */
    private static String shown(View widget, int id) {
        TextView text = (TextView) Screen.shown(widget.findViewById(id));
        // Only the last line is checked. Its ellipsis count must be zero, its bottom must lie
        // above the bottom padding, and its width must not exceed the view. A text cut at the
        // widget's size fails one of these three.
        int last = text.getLayout().getLineCount() - 1;
        assertTrue(text + " is cut", text.getLayout().getEllipsisCount(last) == 0
                && text.getLayout().getLineBottom(last) <= text.getHeight() - text.getTotalPaddingBottom()
                && text.getLayout().getLineWidth(last) <= text.getWidth());
        return text.getText().toString();
    }

    /** Taps the widget's view as a finger does on the launcher, and returns the screen that the tap starts. */
    private Intent tap(View widget, int id) {
        // Unlike tapOpens in the month test, this does not idle the looper; it returns null when
        // the tap started nothing.
        Screen.tap(widget.findViewById(id));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the configure screen the launcher opens for a new widget: the taps, then the screen closes saying OK. */
    private Activity configure(ComponentName provider, int id, String shot, int... taps) throws Exception {
        Intent intent = Launcher.configureIntent(app, provider, id);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Screen.shot(screen, shot);
        for (int tap : taps) {
            // The calendar list is tapped through its adapter position 2, and every other id is
            // tapped as a view in the window's decor view.
            if (tap == R.id.widget_calendar_list) {
                Screen.tapItem((ListView) screen.findViewById(tap), 2);
            } else {
                Screen.tap(screen.getWindow().getDecorView().findViewById(tap));
            }
        }
        // A launcher keeps a new widget only when its configure activity finishes with RESULT_OK
        // and echoes the widget id in the appWidgetId extra.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra("appWidgetId", 0));
        return screen;
    }

    @Test
    public void everyDeclaredWidgetIsPlacedAndItsViewsApply() throws Exception {
        List<ComponentName> providers = Launcher.providers(app);
        // The manifest is expected to declare exactly six widget providers; each is placed under
        // the next id, starting at 1.
        assertEquals(6, providers.size());
        int id = 1;
        for (ComponentName provider : providers) {
            assertNotNull(provider.getShortClassName() + " shows nothing", Launcher.place(app, provider, id++));
        }
    }

    @Test
    public void todaysDateTimeWeatherAndSchedulesShowAtEachWidgetsSizeAndItsButtonsOpenTheirScreens() throws Exception {
        // The day is padded to two digits, so the 5th becomes "05" to match the 1x1 and clock
        // displays.
        String day = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        View widget1x1 = Launcher.place(app, new ComponentName(app, Widget1x1.class), 31);
        Screen.shot(widget1x1, "Widget1x1");
        assertEquals("365日历", shown(widget1x1, R.id.name));
        assertEquals(day, shown(widget1x1, R.id.day));
        assertTrue(shown(widget1x1, R.id.data_lunar).startsWith("农历"));
        // A tap on the 1x1 image opens MainTab.
        assertEquals(MainTab.class.getName(), tap(widget1x1, R.id.img).getComponent().getClassName());

        View widget4x1 = Launcher.place(app, new ComponentName(app, Widget4x1.class), 32);
        Screen.shot(widget4x1, "Widget4x1");
        assertEquals("2", shown(widget4x1, R.id.schedule_num));
        assertEquals("添加日程", shown(widget4x1, R.id.text3));
        Screen.shown(widget4x1.findViewById(R.id.widget_icon3));
        assertEquals(AllEdit.class.getName(), tap(widget4x1, R.id.add_layout).getComponent().getClassName());
        // The schedule area opens the list with extra_type 0.
        assertEquals(0, tap(widget4x1, R.id.schedule_layout).getIntExtra("extra_type", -1));

        View clock4x2 = Launcher.place(app, new ComponentName(app, WeatherNumberClockWidget4x2.class), 33);
        Screen.shot(clock4x2, "WeatherNumberClockWidget4x2");
        // The clock shows a two-digit hour and minute; the date ends with today's padded day.
        assertTrue(shown(clock4x2, R.id.time).matches("\\d\\d:\\d\\d"));
        assertTrue(shown(clock4x2, R.id.year_month_day).endsWith("-" + day));
        assertTrue(shown(clock4x2, R.id.week_solarday_lunarday_festival).length() > 0);
        assertEquals("北京", shown(clock4x2, R.id.lacation));
        assertTrue(shown(clock4x2, R.id.temprature_condition).endsWith("晴"));
        assertEquals("2", shown(clock4x2, R.id.schedule_num));
        // The weather image opens MainTab on tab_position 2, and the schedule button opens
        // ScheduleNoteListActivity.
        assertEquals(2, tap(clock4x2, R.id.weather_iamge_layout).getIntExtra("tab_position", -1));
        assertEquals(ScheduleNoteListActivity.class.getName(),
                tap(clock4x2, R.id.schedule_bt).getComponent().getClassName());
    }

    @Test
    public void theStyleTappedOnTheStyleScreenIsSavedAndDrawn() throws Exception {
        ComponentName widget4x1 = new ComponentName(app, Widget4x1.class);
        // The widget is placed before configure, and the drawing is read again through
        // Launcher.view afterwards, so the background check sees the widget redrawn after the
        // choice was saved.
        Launcher.place(app, widget4x1, 11);
        configure(widget4x1, 11, "Widget4x1Configure", R.id.third_selected);
        // Tapping third_selected stores 2 under "tag" in the widget's own preferences file.
        assertEquals(2, app.getSharedPreferences("widget4x1Share", 0).getInt("tag", -1));
        assertEquals("widget_4x1_blue_bg", background(Launcher.view(app, 11)));

        ComponentName widget4x3 = new ComponentName(app, Widget4x3.class);
        Launcher.place(app, widget4x3, 12);
        configure(widget4x3, 12, "AppWidgetConfigure", R.id.third_selected);
        assertEquals(2, app.getSharedPreferences("widget4x3Share", 0).getInt("tag", -1));
        assertEquals("widget_4x3_blue_bg", background(Launcher.view(app, 12)));
    }

    @Test
    public void theBackgroundAndCalendarsChosenOnTheSetupScreenAreSavedAndDrawn() throws Exception {
        ComponentName schedule4x3 = new ComponentName(app, WeatherScheduleWidget4x3.class);
        Launcher.place(app, schedule4x3, 21);
        configure(schedule4x3, 21, "WeatherScheduleConfigure",
                R.id.blue_bg_setup, R.id.widget_calendar_list, R.id.title_right_button);
        // The blue background choice is saved as selectedPosition 2.
        assertEquals(2, app.getSharedPreferences("widgetScheduleWeather4x3", 0).getInt("selectedPosition", -1));
        // the second calendar row, 我的生日, was tapped off
        assertEquals("11,22,", app.getSharedPreferences("widgetScheduleWeather4x3", 0).getString("cids", null));
        // The view is read after configure, so the saved background and calendars apply to it.
        View schedule = Launcher.view(app, 21);
        ListView list = (ListView) schedule.findViewById(R.id.schedule_list);
        // The schedule rows fill in later, so the test waits for the row text before taking the
        // screenshot.
        Screen.waitUntil(() -> Screen.find(list, "09:00  晨会") != null);
        Screen.shot(schedule, "WeatherScheduleWidget4x3");
        assertTrue(background(schedule).contains("blue"));
        assertEquals("未完成(2)", shown(schedule, R.id.uncompleted_text));
        assertEquals("已完成(0)", shown(schedule, R.id.completed_text));
        assertTrue(shown(schedule, R.id.week_and_lunarday).startsWith("周"));
        assertTrue(shown(schedule, R.id.solarday_festival).length() > 0);
        assertEquals("北京", shown(schedule, R.id.city));
        assertEquals("晴", shown(schedule, R.id.condition_temperature));
        // The first row shows the schedule's time and title; the second row shows "今天" as its
        // date.
        assertEquals("09:00  晨会", shown(list.getChildAt(0), R.id.schedule_text));
        assertEquals("今天", shown(list.getChildAt(1), R.id.date));
        assertEquals(2, tap(schedule, R.id.weather_layout).getIntExtra("tab_position", -1));
        // The weather area opens MainTab on tab 2, and the right add button opens AllEdit.
        assertEquals(AllEdit.class.getName(), tap(schedule, R.id.right_add_schedule_bt).getComponent().getClassName());

        // The 4x4 widget's configure screen gets the same three taps and saves the same values,
        // this time in its own preferences file.
        ComponentName complex4x4 = new ComponentName(app, ComplexViewWidget4x4.class);
        Launcher.place(app, complex4x4, 22);
        configure(complex4x4, 22, "ComplexViewConfigure",
                R.id.blue_bg_setup, R.id.widget_calendar_list, R.id.title_right_button);
        assertEquals(2, app.getSharedPreferences("complexViewWidget4x4", 0).getInt("selectedPosition", -1));
        assertEquals("11,22,", app.getSharedPreferences("complexViewWidget4x4", 0).getString("cids", null));
        assertTrue(background(Launcher.view(app, 22)).contains("blue"));
    }
}
