package com.sollerix.coco.stat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Usage statistics: the day's events are counted and uploaded once a day. */
@RunWith(RobolectricTestRunner.class)
public class StatUploadJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void eventsOfTheDayAreUploadedOnce() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("stat_preferences", 0);
        StatReporter.markNewUser(app);
        StatReporter.recordEventAsync(app, 7, "share");
        StatReporter.recordEventAsync(app, 7, "share");
        waitFor(() -> prefs.getString("events", "[]").contains("\"n\":2"));

        StatReporter.uploadIfNewDay(app);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitFor(() -> today.equals(prefs.getString("date", "")));

        assertEquals(1, server.store().stats.size());
        JSONObject report = server.store().stats.get(0);
        assertEquals(1, report.getJSONObject("data").getInt("is_new"));
        JSONObject event = new JSONArray(report.getString("events")).getJSONObject(0);
        assertEquals(7, event.getInt("e"));
        assertEquals(2, event.getInt("n"));
        assertEquals("[]", prefs.getString("events", ""));
        // The same day does not upload again.
        StatReporter.uploadIfNewDay(app);
        Thread.sleep(300);
        assertEquals(1, server.store().stats.size());
    }
}
