/*
 * TrafficManager fetches restriction data for the city stored in LocationPrefs2 from the stub
 * server's traffic table, asynchronously. DayItemLoader's today list then builds a CalendarDayInfo
 * card from the stored data. setUp registers the content provider and starts the server before
 * each test, and tearDown stops the server.
 */
package com.sollerix.coco.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.coco.infolist.CalendarDayInfo;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Traffic restrictions: fetched for the located city, then shown on the day list's life card. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJobTest {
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

    @Test
    public void todaysLimitNumbersReachTheLifeCard() throws Exception {
        // The key is today's date as yyyy-MM-dd in the default time zone, the same key the manager
        // is then asked for.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        JSONObject day = new JSONObject().put("desc", "工作日限行").put("number", new JSONArray("[3,8]"));
        // The table is keyed by city code; its value maps a date to a description and the
        // restricted numbers.
        server.store().table("traffic").put("101010100", new JSONObject().put(today, day));
        LocationPrefs2 location = new LocationPrefs2(app);
        location.setCityCode("101010100");
        location.setCityCn("北京");

        TrafficManager manager = new TrafficManager(app);
        manager.fetchTraffic(true);
        // Polls at most 100 times, each round sleeping 30 ms of real time and advancing the main
        // looper by 50 ms, and stops as soon as the fetch has stored today's entry.
        for (int i = 0; i < 100 && manager.getTrafficTodayFirst().isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(today, manager.getTrafficTodayFirst());
        // The restricted numbers come back joined by a space, so [3,8] reads "3 8".
        assertEquals("3 8", manager.getTrafficInfo(Calendar.getInstance()).getLimitNumbers());
        new SeeTodayPrefs(app).setFirstRefresh(true);
        List<EventItem> items = DayItemLoader.loadTodayItems(app, Calendar.getInstance());
        // The life card is the first item of today's list; it shows the numbers and names the
        // city.
        CalendarDayInfo card = (CalendarDayInfo) items.get(0);
        assertTrue(card.isTrafficEnabled());
        assertEquals(Arrays.asList(3, 8), card.getLimitNumbers());
        assertTrue(card.getSummary().contains("北京"));
    }
}
