package com.sollerix.coco.groupcalendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.stubserver.Json;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching all shared calendars and their schedules by keyword; more than three hits offer "more". */
@RunWith(RobolectricTestRunner.class)
public class SearchAllGroupJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheMatchingCalendarsAndSchedules() throws Exception {
        User owner = server.store().newUser("organizer");
        long cid = 0;
        for (String title : new String[] {"读书会一", "读书会二", "读书会三", "读书会四", "徒步"}) {
            JSONObject cal = server.store().newCalendar(owner.id, title, "");
            cal.put("is_public", true);
            cid = cal.getLong("id");
        }
        JSONObject s = new JSONObject();
        Json.put(s, "id", 1);
        Json.put(s, "uuid", "u1");
        Json.put(s, "cid", cid);
        Json.put(s, "title", "周六读书");
        Json.put(s, "startTime", System.currentTimeMillis());
        server.store().schedules.put("u1", s);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchAllGroupFragment fragment = new SearchAllGroupFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.searchKeyword("读书");
        for (int i = 0; i < 150 && fragment.calendars.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(3, fragment.calendars.size());
        assertEquals(4, fragment.calendarSize);
        assertEquals(View.VISIBLE, fragment.groupCalendarMoreLayout.getVisibility());
        assertEquals(1, fragment.schedules.size());
        assertTrue(fragment.groupScheduleCount.getText().toString().contains("1"));
        assertEquals(View.GONE, fragment.groupScheduleMoreLayout.getVisibility());
    }
}
