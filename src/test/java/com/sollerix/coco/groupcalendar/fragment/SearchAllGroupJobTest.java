/*
 * Runs two searches against a stub server that this class starts on its own. The first stores five
 * public calendars, four of them with 读书 in their titles, plus one schedule with 读书 in its title.
 * Searching 读书 must then fill the 全部 page with three calendars out of a reported count of four,
 * show the calendars' more row, list the one schedule and hide the schedules' more row. The second
 * signs in a user who owns a calendar whose title holds the keyword twice, and checks that the
 * 我加入的 page shows that full title as its row's text.
 */
package com.sollerix.coco.groupcalendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.GroupSearchActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.groupcalendar.GroupTestBase;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.Json;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Searching all shared calendars and their schedules by keyword (群组 → 搜索日历, the 全部 page); more than three hits offer "more". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SearchAllGroupJobTest {
    /**
     * This class does not extend GroupTestBase, so no user or calendar exists until a test creates
     * its own.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The app's database provider is registered under its authority before any of the app's
        // screens are built.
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
        // After the loop, cid is the id of the last calendar made, 徒步, so the schedule belongs to
        // a calendar whose title lacks the keyword and can only match by its own title.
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

        GroupSearchActivity search = GroupTestBase.searchScreen(RuntimeEnvironment.getApplication());
        Screen.type((EditText) search.findViewById(R.id.group_serach_editText), "读书");
        Screen.tap(search.findViewById(R.id.group_search_btn));
        // the pager's first page, 全部
        SearchAllGroupFragment fragment = (SearchAllGroupFragment) search.getSupportFragmentManager().getFragments().get(0);
        // The schedule list and the calendars' more row fill in after the search reply, so both
        // are awaited before anything is read.
        Screen.waitUntil(() -> fragment.schedules.size() == 1 && fragment.groupCalendarMoreLayout.isShown());

        // Four calendars match, but only three are kept in the list; calendarSize records the full
        // count of four, and the more row is visible alongside it.
        assertEquals(3, fragment.calendars.size());
        assertEquals(4, fragment.calendarSize);
        assertEquals(View.VISIBLE, fragment.groupCalendarMoreLayout.getVisibility());
        assertEquals(1, fragment.schedules.size());
        assertTrue(fragment.groupScheduleCount.getText().toString().contains("1"));
        // A single schedule hit is fewer than the three that call for more, so the schedules' more
        // row stays gone.
        assertEquals(View.GONE, fragment.groupScheduleMoreLayout.getVisibility());
    }

    @Test
    public void theJoinedPageShowsATitleHoldingTheKeywordTwiceAsItsText() throws Exception {
        User erin = server.store().newUser("erin");
        erin.setPassword("secret1");
        server.store().newCalendar(erin.id, "red team red", "");
        // Erin signs in so that her own calendar can appear on the 我加入的 page.
        assertEquals("ok", new AccountManager(RuntimeEnvironment.getApplication())
                .loginAndInit(RuntimeEnvironment.getApplication(), "erin", Md5Util.md5("secret1"), false));

        GroupSearchActivity search = GroupTestBase.searchScreen(RuntimeEnvironment.getApplication());
        Screen.type((EditText) search.findViewById(R.id.group_serach_editText), "red");
        Screen.tap(search.findViewById(R.id.group_search_btn));
        // the 我加入的 page
        Screen.tap(search.findViewById(R.id.title_todo));
        // Index 1 of the fragment manager's list is taken as the 我加入的 page, the second page after
        // 全部.
        SearchJoinGroupFragment joined = (SearchJoinGroupFragment) search.getSupportFragmentManager().getFragments().get(1);
        final ListView list = (ListView) joined.getView().findViewById(R.id.group_calendar_list);
        // Waits for the data, for the list to be shown and for exactly one row, since the check
        // below looks the title up among the list's rows.
        Screen.waitUntil(() -> joined.calendars.size() == 1 && list.isShown() && list.getChildCount() == 1);

        // Finding the full title shows that a keyword appearing twice leaves the row's text whole.
        assertNotNull(Screen.find(list, "red team red"));
    }
}
