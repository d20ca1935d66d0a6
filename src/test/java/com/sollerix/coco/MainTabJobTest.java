package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.fragment.FaxianFragment;
import com.sollerix.coco.fragment.MyGroupFragment;
import com.sollerix.coco.fragment.MyListFragment;
import com.sollerix.coco.fragment.MyMoreFragment;
import com.sollerix.coco.g.AppUpgrader;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.IntroPrefs;
import com.sollerix.coco.nd.EventListView;
import com.sollerix.coco.nd.MonthPager;
import com.sollerix.coco.nd.MonthScrollView;
import com.sollerix.coco.nd.MonthView;
import com.sollerix.coco.nd.WeekView;
import com.sollerix.coco.schedule.SchedulePreviewActivity;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen: four tabs as fragments, switched from the bottom bar, left by two backs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MainTabJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        new ScheduleDao(context).createDefaultCalendar();
        // a returning user: the add-button hint was already seen
        new GuidePrefs(context).dismissGuide("add_schedule_button");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static Fragment shown(MainTab tab, int index) {
        Fragment f = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + index);
        assertTrue(f.isAdded() && !f.isHidden());
        for (int i = 0; i < 4; i++) {
            Fragment other = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + i);
            if (i != index && other != null)
                assertTrue(other.isHidden());
        }
        return f;
    }

    /** The launcher's start for a returning user: Main, Login's splash, then MainTab. */
    private MainTab startFromLauncher() throws Exception {
        // as in a new process, the animation clock that AnimationUtils keeps on this thread starts now, not at an
        // earlier test's later time (a scroller started in a frame would run from then), and no animator runs: one that
        // an earlier test left, whose frames the looper dropped at its end, keeps nineoldandroids from asking for frames
        AnimationUtils.currentAnimationTimeMillis();
        ValueAnimator.clearAllAnimations();
        new IntroPrefs(context).hide();
        new AppUpgrader(context).setShowNewGuide(false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Login login = Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTab.class.getName(), home.getComponent().getClassName());
        MainTab tab = Robolectric.buildActivity(MainTab.class, home).setup().get();
        idle();
        return tab;
    }

    @Test
    public void theHomeTabAndTheBarTakeAFingersTaps() throws Exception {
        Calendar today = Calendar.getInstance();
        Schedule meeting = new Schedule();
        meeting.setCalendarId(1L);
        meeting.setTitle("晨会");
        meeting.setUuid("finger-1");
        meeting.setStartDate(today.getTime());
        long meetingId = new ScheduleDao(context).addSchedule(meeting);
        MainTab tab = startFromLauncher();
        View window = tab.getWindow().getDecorView();
        Screen.shot(tab, "MainTab-home");
        assertTrue(shown(tab, 0) instanceof MyListFragment);

        // a day's row opens that schedule
        Screen.tapRow(Screen.shownOfType(window, EventListView.class), "晨会");
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(SchedulePreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(meetingId, opened.getLongExtra("id", 0));

        // the 17th's cell, where the Monday-first grid draws it, selects the 17th; + opens the editor on it
        MonthView grid = Screen.shownOfType(window, MonthView.class);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 16, row = grid.getMarginTop() + grid.getLineHeight();
        Screen.tapAt(grid, (cell % 7 + 0.5f) * grid.getWidth() / 7, (cell / 7 + 0.5f) * row);
        Screen.idle(); // the grid takes a tap once no second tap follows
        assertEquals(17, grid.getSelected().get(Calendar.DAY_OF_MONTH));
        Screen.tap(tab.findViewById(R.id.add));
        Intent editor = shadowOf(tab).getNextStartedActivity();
        assertEquals(AllEdit.class.getName(), editor.getComponent().getClassName());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(editor.getLongExtra("starttime", 0));
        assertEquals(17, start.get(Calendar.DAY_OF_MONTH));

        // a swipe to the left across the grid turns to the next month
        Screen.drag(grid, -grid.getWidth() / 2f, 0, 300);
        MonthPager pager = Screen.shownOfType(window, MonthPager.class);
        int next = (today.get(Calendar.MONTH) + 1) % 12;
        Screen.waitUntil(() -> pager.getSelectedDate().get(Calendar.MONTH) == next); // the page slides in
        Screen.shot(tab, "MainTab-next-month");

        Screen.tapText(window, "群组");
        assertTrue(shown(tab, 1) instanceof MyGroupFragment);
        assertTrue(tab.findViewById(R.id.goto_two).isSelected());
        assertFalse(tab.findViewById(R.id.goto_one).isSelected());
        Screen.tapText(window, "发现");
        assertTrue(shown(tab, 2) instanceof FaxianFragment);
        Screen.tapText(window, "更多");
        assertTrue(shown(tab, 3) instanceof MyMoreFragment);

        tab.onBackPressed();
        assertFalse(tab.isFinishing());
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
    }

    /** Lets the time pass as a phone does, drawing a frame every 16 ms (a scroller glides on at each drawn frame). */
    private static void frames(View window, long millis) {
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(frame));
        }
    }

    @Test
    public void aDragUpOnTheGridFoldsItToTheWeekStripThatTakesItsTapsAndAFlingBackToTheMonth() throws Exception {
        MainTab tab = startFromLauncher();
        View window = tab.getWindow().getDecorView();
        MonthScrollView scroller = Screen.shownOfType(window, MonthScrollView.class);
        // a drag up on the grid folds the month to the selected week, whose strip lies over the grid's row
        Screen.drag(Screen.shownOfType(window, MonthView.class), 0, -300, 300);
        frames(window, 1000);
        WeekView strip = Screen.shownOfType(window, WeekView.class);
        assertTrue(strip != null);
        // the day list pushed on to its end leaves + below the strip, and a tap on its 日 selects that day
        Screen.drag(Screen.shownOfType(window, EventListView.class), 0, -700, 600);
        frames(window, 1000);
        Screen.shot(tab, "MainTab-week-list-at-end");
        Rect plus = new Rect(), week = new Rect();
        tab.findViewById(R.id.add).getGlobalVisibleRect(plus);
        strip.getGlobalVisibleRect(week);
        assertTrue(plus + " over " + week, plus.top >= week.bottom);
        Screen.tapAt(strip, 6.5f * strip.getWidth() / 7, strip.getHeight() / 2f);
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
        assertEquals(Calendar.SUNDAY, strip.getSelectedDate().get(Calendar.DAY_OF_WEEK));
        Screen.drag(strip, 0, 300, 100);
        frames(window, 1000);
        assertTrue(scroller.isAtTop());
    }

    @Test
    public void opensTheTabThatTheIntentNamesAndCountsMessagesOnItsLabel() {
        Intent intent = new Intent(context, MainTab.class).putExtra("tab_position", 3);
        MainTab tab = Robolectric.buildActivity(MainTab.class, intent).setup().get();
        idle();
        assertTrue(shown(tab, 3) instanceof MyMoreFragment);

        new MessageStatus(context).setMyMessageCount(120);
        context.sendBroadcast(new Intent("coco.action.message.update"));
        idle();
        TextView label = (TextView) tab.findViewById(R.id.tab_one_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("99+", label.getText().toString());
    }

    @Test
    public void aTouchBetweenTheTwoBacksKeepsTheScreen() {
        Intent intent = new Intent(context, MainTab.class).putExtra("tab_position", 3);
        MainTab tab = Robolectric.buildActivity(MainTab.class, intent).setup().get();
        idle();
        tab.onBackPressed();
        tab.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.onBackPressed();
        assertFalse(tab.isFinishing());
    }
}
