/*
 * Drives the main screen's start-up location path end to end. A system property supplies the
 * position fix, and the stub server's weather table holds the weather for the expected city. The
 * test polls the home tab until the temperature text appears, then checks the city code and name
 * stored in LocationPrefs2 and that the "看今天·北京" label is on screen. setUp prepares the database,
 * a default calendar and a dismissed add-schedule guide before any activity starts.
 */
package com.sollerix.coco.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Locating at the main screen's start: the position fix is turned into the app's city by the server's city lookup
 * (its weather city table), and that city's weather shows on the home tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LocationJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        new ScheduleDao(app).createDefaultCalendar();
        new GuidePrefs(app).dismissGuide("add_schedule_button");
        // Read as the position fix. System properties are JVM-wide, so tearDown clears this one to
        // keep later tests from locating.
        System.setProperty("amap.location", "39.9087,116.3975,北京市,北京市");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
        server.stop();
    }

    @Test
    public void theLocatedCitysWeatherShowsOnTheHomeTab() throws Exception {
        // Seeds the weather under the test device's city code, which the lookup must resolve the
        // fix to ("101010100" is asserted below).
        server.store().table(WeatherHandler.TABLE).put(TestDevice.CITY_CODE, TestDevice.weather(TestDevice.CITY_CODE));
        LocationPrefs2 city = new LocationPrefs2(app);

        // the main screen's window gets focus as on a phone, and its deferred start tasks locate
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().windowFocusChanged(true).get();
        TextView weather = null;
        // Polls for up to 150 rounds: each sleeps 30 ms of real time so background work can run,
        // then advances the paused main looper by 50 ms. That gives about 7.5 s of looper time
        // before weather is left null.
        for (int i = 0; i < 150 && (weather = Screen.find(tab.getWindow().getDecorView(), "2℃~12℃")) == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The code and name come from the server's city lookup, not from the names in the
        // property.
        assertEquals("101010100", city.getCityCode());
        assertEquals("北京", city.getCityCn());
        // A non-zero size shows the text view was laid out, not merely present in the view tree.
        assertTrue(weather != null && weather.getWidth() > 0 && weather.getHeight() > 0);
        assertTrue(Screen.find(tab.getWindow().getDecorView(), "看今天·北京") != null);
    }
}
