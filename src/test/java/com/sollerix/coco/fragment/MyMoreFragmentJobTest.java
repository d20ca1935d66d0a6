/*
 * Tests the 更多 tab in Robolectric with a StubServer running and nobody logged in. setUp empties
 * the birthday store, registers the provider, creates the default calendar, dismisses the
 * add-schedule guide and puts the device on Wi-Fi. moreTab taps the tab button and returns the
 * fourth pager page's view. One test reads the sync row's logged-out text and red dot, then checks
 * which activity each row's tap starts. The other stores an app entry in the server's launch table
 * and waits for the tab's app list to show it and start a download service.
 */
package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.activity.BirthdayActivity;
import com.sollerix.calslq.activity.SlqMonthActivity;
import com.sollerix.coco.CalendarSetup;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The "more" tab (MainTab → 更多): a logged-out sync row asks to log in, its rows open their screens, the app list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMoreFragmentJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Counts pending birthdays too: start from an empty birthday store, not an earlier test's.
        BirthdayTestSupport.freshBirthdayStore();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(RuntimeEnvironment.getApplication()).createDefaultCalendar();
        new GuidePrefs(RuntimeEnvironment.getApplication()).dismissGuide("add_schedule_button");
        TestDevice.onWifi(RuntimeEnvironment.getApplication());
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the main screen and taps 更多; the tab's view. */
    private static View moreTab(MainTab tab) {
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        // The fragment is found by its switcher tag once the tap has switched the pager to it.
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:3").getView();
    }

    @Test
    public void loggedOutSyncRowAndRowsOpenTheirScreens() throws Exception {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        View root = moreTab(tab);
        Screen.shot(tab, "more-tab");

        assertEquals("更多", ((TextView) Screen.shown(root.findViewById(R.id.title_text_button))).getText().toString());
        assertEquals("登录后可以将数据同步到云端，轻松进行多平台日程管理",
                ((TextView) Screen.shown(root.findViewById(R.id.more_sync_text))).getText().toString());
        // The red dot must be shown while nobody is logged in.
        Screen.shown(root.findViewById(R.id.more_sync_reddot));

        // Each row has a top and a bottom half, and each half starts its own screen. Robolectric
        // records the intents, and getNextStartedActivity takes them one tap at a time.
        Screen.tap(root.findViewById(R.id.birth_slq_layout).findViewById(R.id.top_layout));
        assertEquals(BirthdayActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        Screen.tap(root.findViewById(R.id.birth_slq_layout).findViewById(R.id.bottom_layout));
        assertEquals(SlqMonthActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        Screen.tap(root.findViewById(R.id.setup_layout).findViewById(R.id.top_layout));
        assertEquals(CalendarSetup.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppListAnswersAndItsDownloadStarts() throws Exception {
        // A launch-table entry under key 1, holding a name, a description, an icon and the APK
        // address that the download uses.
        server.store().table("launch").put("1", new JSONObject().put("app_name", "万年历").put("content", "查黄历")
                .put("app_icon", "http://ad.example/icon.png").put("download_url", "http://ad.example/wnl.apk"));
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        View root = moreTab(tab);
        View ad = root.findViewById(R.id.ad_layout);
        // Polls up to 100 rounds of a 30 ms real sleep and 50 ms of main-looper time, stopping
        // once the ad layout becomes visible.
        for (int i = 0; i < 100 && ad.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Screen.shot(tab, "more-tab-app-list");
        assertEquals("万年历", ((TextView) Screen.shown(ad.findViewById(R.id.ad_title))).getText().toString());
        assertEquals("查黄历", ((TextView) Screen.shown(ad.findViewById(R.id.ad_content))).getText().toString());
        Screen.tap(ad.findViewById(R.id.ad_download));
        // The download button starts a service whose url extra is the entry's download_url.
        assertEquals("http://ad.example/wnl.apk", shadowOf(tab).getNextStartedService().getStringExtra("url"));
    }
}
