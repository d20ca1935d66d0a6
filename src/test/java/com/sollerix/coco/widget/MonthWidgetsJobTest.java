/*
 * Places the 4x3 month widget and the 4x4 complex widget through Launcher on a screen sized by the
 * @Config qualifiers, then reads and taps their views. setUp seeds two schedules for today and a
 * city through a running StubServer, and tearDown stops that server and removes the placed
 * widgets. Each test places a widget under its own id, runs its configure screen when one is
 * needed, and then checks the drawn text. todaysCell finds the grid cell that shows today's date,
 * and tapOpens returns the intent that a tap started, so one helper checks both what is drawn and
 * where a tap leads.
 */
package com.sollerix.coco.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.ScheduleNoteListActivity;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.WidgetActivity;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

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
 * The month widgets (4x3 month, 4x4) placed on a launcher page at their providers' size, with two schedules today and
 * a weather city: they draw today's month, or the one the app's month list was left on (and the 4x4 its schedule
 * list), and a finger's taps open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {Launcher.SystemAppWidgetManager.class, Launcher.RemoteList.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonthWidgetsJobTest {
    // Set once in setUp; the widgets, the configure activities and the preferences all go through
    // this one application.
    private Application app;
    // Answers the widgets' network calls while a test runs; tearDown must stop it so the next test
    // can start a new one.
    private StubServer server;
    // Read when the test instance is built. todaysCell and the date assertions all use this one
    // value, so every check in a test refers to the same day.
    private final Calendar today = Calendar.getInstance();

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

    // Builds the configure activity that the launcher intent names, found by reflection on its
    // class name; asSubclass throws if that class is not an Activity. Then it taps one view, which
    // chooses a style or confirms. The widget has to be placed under the same id first.
    private Activity configure(ComponentName provider, int id, int tap) throws Exception {
        Intent intent = Launcher.configureIntent(app, provider, id);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Screen.tap(screen.findViewById(tap));
        return screen;
    }

    /** The month's cell of today: its date and its lunar label are shown with a size. */
    private View todaysCell(View widget) {
        // Scans the cells in index order, from solarDate0 through solarDate41, looking up each
        // cell's id by name with the id helper.
        for (int i = 0; i < 42; i++) {
            TextView date = (TextView) widget.findViewById(id("solarDate" + i));
            // The day number is compared as text, so on the 5th of a month it looks for "5". The
            // first matching cell in index order wins.
            if (date.getText().toString().equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)))) {
                Screen.shown(date);
                // Today's cell must also show a non-empty lunar label at the same index.
                assertFalse(((TextView) Screen.shown(widget.findViewById(id("lunarDate" + i)))).getText().toString().isEmpty());
                // Returns the todayBg view at the matched index, because the tests tap that view
                // to open the month.
                return widget.findViewById(id("todayBg" + i));
            }
        }
        // Reached only when no cell among the 42 shows today's number.
        throw new AssertionError("no cell of today");
    }

    // getIdentifier returns 0 for a name the package does not define.
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Taps as a finger does and answers the screen that the tap opened (a list takes its row's tap once let go). */
    private Intent tapOpens(View view, Class<?> screen) {
        // Screen.idle runs the main looper after the tap, so a click that is posted later, such as
        // a list row's click, has started its activity before the check below.
        Screen.tap(view);
        Screen.idle();
        // getNextStartedActivity removes and returns the oldest intent that has not been read yet,
        // so each call consumes one start. If nothing was started it returns null, and
        // getComponent then fails.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void monthWidgetDrawsTodaysMonthAndItsTapsOpenTheMonthAndTheLists() throws Exception {
        ComponentName provider = new ComponentName(app, Widget4x3.class);
        // The widget has to be placed under id 31 before its configure screen runs for that same
        // id.
        View widget = Launcher.place(app, provider, 31);
        configure(provider, 31, R.id.two_selected);
        Screen.shot(widget, "Widget4x3-placed");

        // The title shows today in the yyyy-MM-dd pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()),
                ((TextView) Screen.shown(widget.findViewById(R.id.title_center_button))).getText().toString());
        // "2" matches the two schedules that setUp seeds for today.
        assertEquals("2", ((TextView) Screen.shown(widget.findViewById(R.id.schedule_num))).getText().toString());
        // A tap on today's cell opens MainTab with the widget4x3_month flag and without a
        // widget4x3_date extra.
        Intent month = tapOpens(todaysCell(widget), MainTab.class);
        assertTrue(month.getBooleanExtra("widget4x3_month", false));
        assertFalse(month.hasExtra("widget4x3_date"));
        // The schedule count opens the list with extra_type 0, and the to-do name opens it with 1.
        assertEquals(0, tapOpens(widget.findViewById(R.id.schedule_num), ScheduleNoteListActivity.class)
                .getIntExtra("extra_type", -1));
        assertEquals(1, tapOpens(widget.findViewById(R.id.todo_name), ScheduleNoteListActivity.class)
                .getIntExtra("extra_type", -1));
    }

    @Test
    public void monthWidgetMovedToNextMonthMarksThatMonthsRestAndWorkDays() throws Exception {
        // The day is set to 1 before the month is added, and only the yyyy-MM- prefix is kept. In
        // December, add rolls into January of the next year, so the prefix also takes the next
        // year.
        Calendar next = (Calendar) today.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        String first = new SimpleDateFormat("yyyy-MM-").format(next.getTime());
        // Saves two holiday entries for next month: the 1st with status 1, which the test expects
        // to draw as 休, and the 2nd with status 2, expected as 班.
        new HolidayManager().saveHolidayJson("{\"data\":[{\"date\":\"" + first + "01\",\"status\":1,\"remark\":\"\"},"
                + "{\"date\":\"" + first + "02\",\"status\":2,\"remark\":\"\"}]}");
        // Writes an offset of 1 into the "pref" file before placing the widget, so the widget's
        // first drawing already shows the following month.
        app.getSharedPreferences("pref", 0).edit().putInt("offset", 1).commit();
        try {
            View widget = Launcher.place(app, new ComponentName(app, Widget4x3.class), 33);
            int i = 0;
            while (!((TextView) widget.findViewById(id("solarDate" + i))).getText().toString().equals("1")) i++;
            assertEquals("休", ((TextView) Screen.shown(widget.findViewById(id("holiday" + i)))).getText().toString());
            // The 2nd of the month is expected in the cell right after the 1st, at index i + 1.
            assertEquals("班", ((TextView) Screen.shown(widget.findViewById(id("holiday" + (i + 1))))).getText().toString());
        } finally {
            // Deletes the holiday cache file, then each parent directory in turn. File.delete
            // fails on a directory that is not empty, so only directories left empty are removed.
            for (File f = new File("data/data/com.sollerix.coco/files/holiday_data_cache"); f != null; f = f.getParentFile()) f.delete();
        }
    }

    @Test
    public void complexWidgetListsTodaysSchedulesAndOnItsMonthTabDrawsTheMonth() throws Exception {
        ComponentName provider = new ComponentName(app, ComplexViewWidget4x4.class);
        View widget = Launcher.place(app, provider, 32);
        // The configure screen is confirmed with title_right_button, without picking a style.
        configure(provider, 32, R.id.title_right_button);
        ListView list = (ListView) widget.findViewById(R.id.schedule_list);
        String lunch = "09:00  晨会";
        // The list rows arrive after the views are set, so the test waits until the row text, with
        // two spaces after the time, is present before taking the screenshot or making checks.
        Screen.waitUntil(() -> Screen.find(list, lunch) != null);
        Screen.shot(widget, "ComplexViewWidget4x4-placed");

        // The uncompleted count shows the two schedules seeded for today.
        assertEquals("未完成(2)", ((TextView) Screen.shown(widget.findViewById(R.id.uncompleted_text))).getText().toString());
        assertEquals("北京", ((TextView) Screen.shown(widget.findViewById(R.id.city))).getText().toString());
        Screen.shown(Screen.find(list, lunch));
        // A tap on the weather area opens MainTab with tab_position 2.
        assertEquals(2, tapOpens(widget.findViewById(R.id.weather_layout), MainTab.class).getIntExtra("tab_position", -1));
        // The list's second child carries the id that ScheduleDao stores for the schedule with
        // uuid today1, and its tap opens WidgetActivity.
        assertEquals(new ScheduleDao(app).getScheduleByUuid("today1").getScheduleId(),
                tapOpens(list.getChildAt(1), WidgetActivity.class).getLongExtra("scheduleId", -1));

        // Switching to the month tab hides schedule_layout; a tap on today's cell then opens
        // MainTab with tab_position 0.
        Screen.tap(widget.findViewById(R.id.tab_month_layout));
        Screen.shot(widget, "ComplexViewWidget4x4-month");
        assertEquals(View.GONE, widget.findViewById(R.id.schedule_layout).getVisibility());
        assertEquals(0, tapOpens(todaysCell(widget), MainTab.class).getIntExtra("tab_position", -1));
    }
}
