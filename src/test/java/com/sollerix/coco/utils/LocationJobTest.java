package com.sollerix.coco.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Locating at the main screen's start: the position fix is turned into the app's city by the server's city lookup. */
@RunWith(RobolectricTestRunner.class)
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
        System.setProperty("amap.location", "39.9087,116.3975,北京市,北京市");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
        server.stop();
    }

    @Test
    public void theLocatedCityBecomesTheAppsCity() throws Exception {
        server.store().table(WeatherHandler.TABLE).put("101010100", new JSONObject().put("city", "北京"));
        LocationPrefs2 city = new LocationPrefs2(app);

        // the main screen's window gets focus as on a phone, and its deferred start tasks locate
        Robolectric.buildActivity(MainTab.class).setup().windowFocusChanged(true);
        for (int i = 0; i < 100 && !told(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(told());
        assertEquals("101010100", city.getCityCode());
        assertEquals("北京", city.getCityCn());
    }

    private boolean told() {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("coco.action.location.happen.change".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
