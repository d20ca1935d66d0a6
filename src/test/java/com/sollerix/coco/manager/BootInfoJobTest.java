package com.sollerix.coco.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.StartupPrefs;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the main screen fetches the boot info and files the boot ad and splash sections with their managers. */
@RunWith(RobolectricTestRunner.class)
public class BootInfoJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMainScreenStoresTheBootAdAndSplash() throws Exception {
        JSONArray ads = new JSONArray().put(new JSONObject().put("img", "a.png")
                .put("start_time", "2000-01-01 00:00:00").put("end_time", "2000-01-02 00:00:00"));
        server.store().putBoot("boots", new JSONObject().put("url_prefix", "http://img.example/").put("data", ads.toString()));
        server.store().putBoot("boot_flash", new JSONObject().put("url_prefix", "http://gif.example/")
                .put("data", new JSONArray().toString()));

        Robolectric.buildActivity(MainTab.class).setup().windowFocusChanged(true);
        StartupPrefs prefs = new StartupPrefs(context);
        for (int i = 0; i < 200 && context.getSharedPreferences("start_up", 0).getLong("timestamp", 0) == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(context.getSharedPreferences("start_up", 0).getLong("timestamp", 0) > 0);
        assertEquals("http://img.example/", prefs.getPrefix());
        assertEquals(ads.toString(), prefs.getList());
        assertEquals("http://gif.example/", new SplashManager(context).getPrefix());
    }
}
