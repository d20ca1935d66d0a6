/*
 * Checks that recorded usage events are kept in the "stat_preferences" store as a JSON list with a
 * count per event id, and that the daily upload sends them to the stub server and empties the
 * list. The test records two events with the same id and waits for their count to reach 2. It then
 * triggers the upload, waits for the stored date to become today, and inspects the single report
 * the server received. A second upload call on the same day must add no report.
 */
package com.sollerix.coco.stat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.stubserver.StubServer;

import java.text.SimpleDateFormat;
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
    /**
     * Started fresh in setUp and stopped in tearDown, so reports sent in one test never land in
     * the next test's store.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the events are counted by tasks on the serial queue: an earlier test's tasks there finish first
        TestDevice.finishQueuedTasks();
        // Registers the database provider under this authority so the app's database calls resolve
        // inside the Robolectric sandbox.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsOfTheDayAreUploadedOnce() throws Exception {
        // Mode 0 is MODE_PRIVATE; the test polls the same preferences file the reporter writes.
        SharedPreferences prefs = app.getSharedPreferences("stat_preferences", 0);
        StatReporter.markNewUser(app);
        StatReporter.recordEventAsync(app, 7, "share");
        StatReporter.recordEventAsync(app, 7, "share");
        // Recording is asynchronous, and both id-7 events fold into one entry whose "n" is 2, so
        // this wait ends only after both have been counted.
        Screen.waitUntil(() -> prefs.getString("events", "[]").contains("\"n\":2"));

        StatReporter.uploadIfNewDay(app);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The upload has finished once the "date" key holds today's yyyy-MM-dd string; if the
        // format differed from the reporter's, this wait would never end.
        Screen.waitUntil(() -> today.equals(prefs.getString("date", "")));

        assertEquals(1, server.store().stats.size());
        JSONObject report = server.store().stats.get(0);
        // The new-user mark set at the start of the test is what this report field reflects.
        assertEquals(1, report.getJSONObject("data").getInt("is_new"));
        JSONObject event = new JSONArray(report.getString("events")).getJSONObject(0);
        assertEquals(7, event.getInt("e"));
        assertEquals(2, event.getInt("n"));
        assertEquals("[]", prefs.getString("events", ""));
        // The same day does not upload again.
        StatReporter.uploadIfNewDay(app);
        // A skipped upload leaves nothing to wait for, so a fixed pause gives any late upload time
        // to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, server.store().stats.size());
    }
}
