/*
 * Runs the group calendar search against the stub server, which each test starts fresh and stops
 * afterwards, with the database provider installed first. Each test seeds the server's store,
 * types a keyword into the group search screen, waits for the 全部 page's 更多 row, and follows it to
 * the dedicated search activity built from the started intent. The first test checks the matching
 * public calendars, the result count label, and the empty page for a keyword with no match. The
 * other two go offline mid-paging, check that a pull for more reports no network and stops the
 * spinner, and then load the second page once back on Wi-Fi.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.groupcalendar.GroupTestBase;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Searching the public group calendars by keyword (SearchGroupCalendarActivity, the 全部 page's 更多) on the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupCalendarSearchJobTest {
    /**
     * There is one server per test, started in setUp and stopped in tearDown, so no test sees
     * another's data.
     */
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
    public void publicCalendarsThatMatchAreListedWithTheirCountAndNoMatchShowsTheEmptyPage() throws Exception {
        User owner = server.store().newUser("organizer");
        for (String city : new String[] {"北京", "上海", "广州", "杭州"}) {
            // Only these four are flagged public. The fifth calendar also matches the keyword but
            // stays private, so a result count of four shows that private calendars are left out.
            server.store().newCalendar(owner.id, city + "马拉松", "每年秋天").put("is_public", true);
        }
        server.store().newCalendar(owner.id, "马拉松训练", "私人");

        // 群组 → 搜索日历 → 马拉松: the 全部 page shows three of the four, and 更多
        GroupSearchActivity groups = GroupTestBase.searchScreen(RuntimeEnvironment.getApplication());
        Screen.type((EditText) groups.findViewById(R.id.group_serach_editText), "马拉松");
        Screen.tap(groups.findViewById(R.id.group_search_btn));
        // The first fragment is the 全部 page, and its 更多 row only shows once results have arrived,
        // hence the wait.
        View more = groups.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.group_calendar_more_rel);
        Screen.waitUntil(more::isShown);
        Screen.tap(more);
        Intent started = shadowOf(groups).getNextStartedActivity();
        assertEquals(SearchGroupCalendarActivity.class.getName(), started.getComponent().getClassName());
        SearchGroupCalendarActivity activity = Robolectric.buildActivity(SearchGroupCalendarActivity.class, started).setup().get();
        // The wait covers the server round trip, and the idle afterwards lets the list draw its
        // rows before they are searched.
        Screen.waitUntil(() -> activity.results.size() == 4);
        Screen.idle();

        // The first calendar stored comes first in the results.
        assertEquals("北京马拉松", activity.results.get(0).getTitle());
        Screen.shown(Screen.find(activity.resultList, "杭州马拉松"));
        // The label shows the total number of matches, not the number of rows on screen.
        assertEquals("日历 (4)", activity.resultCountView.getText().toString());
        assertEquals(View.VISIBLE, activity.listLayout.getVisibility());

        // a keyword without a match, searched by the keyboard's enter
        Screen.tap(activity.clearButton);
        Screen.type(activity.searchEditText, "不存在");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screen.waitUntil(activity.emptyLayout::isShown);
        assertEquals(0, activity.results.size());
        // With no match, the count label is hidden as well.
        assertFalse(activity.resultCountView.isShown());
    }

    @Test
    public void aPullForMoreSchedulesOfflineStopsTheSpinnerAndTheNextPullLoadsTheNextPage() throws Exception {
        User owner = server.store().newUser("organizer");
        long club = server.store().newCalendar(owner.id, "跑团", "周末").put("is_public", true).getLong("id");
        // Twelve schedules are stored, the i-th starting i days from now (86400000 ms per day), so
        // the first page holds ten and the second the remaining two.
        for (int i = 1; i <= 12; i++) {
            String uuid = UUID.randomUUID().toString();
            // Each schedule takes its id from the store's clock and is filed under the club
            // calendar's id.
            server.store().schedules.put(uuid, new JSONObject().put("id", server.store().now()).put("uuid", uuid).put("cid", club)
                    .put("title", "长跑 " + i).put("startTime", System.currentTimeMillis() + i * 86400000L));
        }

        // 群组 → 搜索日历 → 长跑: the 全部 page's 日程 更多 opens the schedule search with its first ten
        GroupSearchActivity groups = GroupTestBase.searchScreen(RuntimeEnvironment.getApplication());
        Screen.type((EditText) groups.findViewById(R.id.group_serach_editText), "长跑");
        Screen.tap(groups.findViewById(R.id.group_search_btn));
        View more = groups.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.group_schedule_more_rel);
        Screen.waitUntil(more::isShown);
        Screen.tap(more);
        SearchJoinGroupSchedule activity = Robolectric.buildActivity(SearchJoinGroupSchedule.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // The search screen opens with the first page of ten.
        Screen.waitUntil(() -> activity.results.size() == 10);

        // offline, a pull up at the list's end says so and stops the spinner
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the app see the phone as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullUpAtTheEnd(activity.resultList);
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // The spinner started by the pull must stop even though nothing was loaded.
        assertFalse(activity.refreshLayout.isRefreshing());

        // online again, the next pull loads the second page
        TestDevice.onWifi(context);
        pullUpAtTheEnd(activity.resultList);
        Screen.waitUntil(() -> activity.results.size() == 12);
        // After the second page, the twelfth result's getAvatar value is the twelfth schedule's
        // title, so the second page is appended after the first.
        assertEquals("长跑 12", activity.results.get(11).getAvatar());
    }

    @Test
    public void aPullForMoreCalendarsOfflineStopsTheSpinnerAndTheNextPullLoadsTheNextPage() throws Exception {
        User owner = server.store().newUser("organizer");
        // Twelve public calendars are stored, again ten for the first page and two for the second.
        for (int i = 1; i <= 12; i++) {
            server.store().newCalendar(owner.id, "越野 " + i, "山里").put("is_public", true);
        }

        // 群组 → 搜索日历 → 越野: the 全部 page's 日历 更多 opens the calendar search with its first ten
        GroupSearchActivity groups = GroupTestBase.searchScreen(RuntimeEnvironment.getApplication());
        Screen.type((EditText) groups.findViewById(R.id.group_serach_editText), "越野");
        Screen.tap(groups.findViewById(R.id.group_search_btn));
        View more = groups.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.group_calendar_more_rel);
        Screen.waitUntil(more::isShown);
        Screen.tap(more);
        SearchGroupCalendarActivity activity = Robolectric.buildActivity(SearchGroupCalendarActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        Screen.waitUntil(() -> activity.results.size() == 10);

        // offline, a pull up at the list's end says so and stops the spinner
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullUpAtTheEnd(activity.resultList);
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.refreshLayout.isRefreshing());

        // online again, the next pull loads the second page
        TestDevice.onWifi(context);
        pullUpAtTheEnd(activity.resultList);
        Screen.waitUntil(() -> activity.results.size() == 12);
        // The second page is appended after the first, ending with the twelfth calendar.
        assertEquals("越野 12", activity.results.get(11).getTitle());
    }

    /** Scrolls the list to its end by finger, then pulls it up further, as for more. */
    private static void pullUpAtTheEnd(ListView list) {
        // Drag distances are in dp, scaled to pixels by the screen density (2.0 at xhdpi, so 300
        // dp is 600 px).
        float density = list.getResources().getDisplayMetrics().density;
        // Up to ten long drags bring the list to its end, and the assert below fails if the list
        // can still scroll.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            Screen.drag(list, 0, -300 * density, 1000);
        }
        assertFalse(list.canScrollVertically(1));
        // One more short drag at the end is the pull that asks for the next page.
        Screen.drag(list, 0, -120 * density, 1000);
    }
}
