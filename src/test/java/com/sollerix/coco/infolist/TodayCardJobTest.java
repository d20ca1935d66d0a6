package com.sollerix.coco.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.AppStart;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home tab's 看今天 card: the located city's weather and its traffic restriction numbers, for today and a later day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TodayCardJobTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The texts shown in the view, as "3 8". */
    private static String shownNumbers(View view) {
        if (view == null || !view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = shownNumbers(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) numbers.append(numbers.length() > 0 ? " " : "").append(child);
        }
        return numbers.toString();
    }

    @Test
    public void theRestrictionNumbersShowBesideTheWeatherTodayAndAloneOnALaterDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(app).createDefaultCalendar();
        new GuidePrefs(app).dismissGuide("add_schedule_button");
        TestDevice.onWifi(app);
        server = StubServer.start();
        server.store().table(WeatherHandler.TABLE).put(TestDevice.CITY_CODE, TestDevice.weather(TestDevice.CITY_CODE));
        // the restrictions: 3 and 8 today, 1 and 6 a year later, past the five-day weather forecast
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        JSONObject traffic = new JSONObject().put(format.format(day.getTime()), new JSONObject().put("number", new JSONArray("[3,8]")));
        day.add(Calendar.YEAR, 1);
        traffic.put(format.format(day.getTime()), new JSONObject().put("number", new JSONArray("[1,6]")));
        server.store().table("traffic").put(TestDevice.CITY_CODE, traffic);
        // a returning user whom the first run located in 北京 (that location asked the card to be built for each day)
        new LocationPrefs2(app).setCityCode(TestDevice.CITY_CODE);
        new LocationPrefs2(app).setCityCn("北京");
        new SeeTodayPrefs(app).setFirstRefresh(true);

        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().windowFocusChanged(true).get();
        View screen = tab.getWindow().getDecorView();
        Screen.waitUntil(() -> AppStart.onScreen(screen, R.id.life_grid_weather) != null
                && shownNumbers(AppStart.onScreen(screen, R.id.life_grid_restrictions)).equals("3 8"));
        Screen.shot(tab, "TodayCard-today");
        assertTrue(Screen.find(AppStart.onScreen(screen, R.id.life_grid_weather), "多云") != null);

        // a year later, picked on the month title's date picker: past the forecast, the restriction cell is the card's only one
        Screen.tap(tab.findViewById(R.id.month));
        Screen.turn(ShadowDialog.getLatestDialog().findViewById(R.id.year), 1, 40);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_button));
        Screen.idle();
        Screen.shot(tab, "TodayCard-next-year");
        assertEquals("1 6", shownNumbers(AppStart.onScreen(screen, R.id.life_grid_restrictions)));
        assertEquals(null, AppStart.onScreen(screen, R.id.life_grid_weather));
        // back to today (今天): the numbers beside the weather are today's again
        Screen.tap(tab.findViewById(R.id.back_today));
        Screen.idle();
        assertEquals("3 8", shownNumbers(AppStart.onScreen(screen, R.id.life_grid_restrictions)));
    }
}
