package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.fragment.FaxianFragment;
import com.sollerix.coco.fragment.MyGroupFragment;
import com.sollerix.coco.fragment.MyListFragment;
import com.sollerix.coco.fragment.MyMoreFragment;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: four tabs as fragments, switched from the bottom bar, left by two backs. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void showsTheFourTabsAndSwitchesBetweenThem() {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        idle();
        assertTrue(shown(tab, 0) instanceof MyListFragment);
        assertTrue(tab.findViewById(R.id.goto_one).isSelected());

        tab.findViewById(R.id.goto_two).performClick();
        idle();
        assertTrue(shown(tab, 1) instanceof MyGroupFragment);
        assertTrue(tab.findViewById(R.id.goto_two).isSelected());
        assertFalse(tab.findViewById(R.id.goto_one).isSelected());

        tab.findViewById(R.id.goto_three).performClick();
        idle();
        assertTrue(shown(tab, 2) instanceof FaxianFragment);

        tab.findViewById(R.id.goto_four_layout).performClick();
        idle();
        assertTrue(shown(tab, 3) instanceof MyMoreFragment);

        tab.onBackPressed();
        assertFalse(tab.isFinishing());
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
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
