package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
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

/** Searching the public group calendars by keyword (SearchGroupCalendarActivity) on the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GroupCalendarSearchJobTest {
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

    private SearchGroupCalendarActivity search(String keyword) throws InterruptedException {
        Intent intent = new Intent().putExtra("text", keyword).putExtra("search_group_calendar_tag", 1);
        SearchGroupCalendarActivity activity = Robolectric.buildActivity(SearchGroupCalendarActivity.class, intent)
                .setup().get();
        // until the answer is shown: results, or the empty page
        for (int i = 0; i < 150 && activity.results.isEmpty()
                && activity.emptyLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity;
    }

    @Test
    public void publicCalendarsThatMatchAreListedWithTheirCount() throws Exception {
        User owner = server.store().newUser("organizer");
        JSONObject marathon = server.store().newCalendar(owner.id, "北京马拉松", "每年秋天");
        marathon.put("is_public", true);
        server.store().newCalendar(owner.id, "马拉松训练", "私人");

        SearchGroupCalendarActivity activity = search("马拉松");

        assertEquals(1, activity.results.size());
        assertEquals("北京马拉松", activity.results.get(0).getTitle());
        assertEquals("日历 (1)", activity.resultCountView.getText().toString());
        assertEquals(View.VISIBLE, activity.listLayout.getVisibility());
    }

    @Test
    public void noMatchShowsTheEmptyPage() throws Exception {
        SearchGroupCalendarActivity activity = search("不存在");
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(0, activity.results.size());
    }
}
