package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.groupcalendar.GroupTestBase;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Searching the public group calendars by keyword (SearchGroupCalendarActivity, the 全部 page's 更多) on the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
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

    @Test
    public void publicCalendarsThatMatchAreListedWithTheirCountAndNoMatchShowsTheEmptyPage() throws Exception {
        User owner = server.store().newUser("organizer");
        for (String city : new String[] {"北京", "上海", "广州", "杭州"}) {
            server.store().newCalendar(owner.id, city + "马拉松", "每年秋天").put("is_public", true);
        }
        server.store().newCalendar(owner.id, "马拉松训练", "私人");

        // 群组 → 搜索日历 → 马拉松: the 全部 page shows three of the four, and 更多
        GroupSearchActivity groups = GroupTestBase.searchScreen(RuntimeEnvironment.getApplication());
        Screen.type((EditText) groups.findViewById(R.id.group_serach_editText), "马拉松");
        Screen.tap(groups.findViewById(R.id.group_search_btn));
        View more = groups.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.group_calendar_more_rel);
        Screen.waitUntil(more::isShown);
        Screen.tap(more);
        Intent started = shadowOf(groups).getNextStartedActivity();
        assertEquals(SearchGroupCalendarActivity.class.getName(), started.getComponent().getClassName());
        SearchGroupCalendarActivity activity = Robolectric.buildActivity(SearchGroupCalendarActivity.class, started).setup().get();
        Screen.waitUntil(() -> activity.results.size() == 4);
        Screen.idle();

        assertEquals("北京马拉松", activity.results.get(0).getTitle());
        Screen.shown(Screen.find(activity.resultList, "杭州马拉松"));
        assertEquals("日历 (4)", activity.resultCountView.getText().toString());
        assertEquals(View.VISIBLE, activity.listLayout.getVisibility());

        // a keyword without a match, searched by the keyboard's enter
        Screen.tap(activity.clearButton);
        Screen.type(activity.searchEditText, "不存在");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screen.waitUntil(activity.emptyLayout::isShown);
        assertEquals(0, activity.results.size());
        assertFalse(activity.resultCountView.isShown());
    }
}
