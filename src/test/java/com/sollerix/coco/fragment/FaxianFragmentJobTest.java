/*
 * Runs the discover tab in Robolectric against a StubServer. Before the server starts, setUp
 * registers the provider, creates the default calendar, dismisses the add-schedule guide, stores a
 * city code and puts the device on Wi-Fi. The test checks the URL and time-zone header the web
 * view was asked to load, fetches that page itself through HttpRequestUtil, and replays the page's
 * bridge call on the JavaScript interface the tab registered. The intent this starts then builds
 * the hot-calendars activity, whose list must show the public calendar made on the server.
 */
package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.groupcalendar.CalendarGroupHotActivity;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.view.webview.ProxyBridge;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** The discover tab (MainTab → 发现) loads the discover page for the user's city; its link opens the hot calendars. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaxianFragmentJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        // The city code that the discover URL carries as citycode.
        new LocationPrefs2(context).setCityCode("101020100");
        TestDevice.onWifi(context);
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDiscoverPageForTheCityOpensTheHotCalendarsThroughTheBridge() throws Exception {
        User frank = server.store().newUser("frank");
        // Marked public on the server. Both the discover page and the hot list below show it.
        server.store().newCalendar(frank.id, "读书会", "").put("is_public", true);
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        // goto_three opens the third pager page, which is found by its switcher tag.
        Screen.tap(tab.findViewById(R.id.goto_three));
        View page = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:2").getView();
        Screen.shot(tab, "discover-tab");
        // Robolectric's web view is measured but keeps no frame (nor draws a page): shown, with the height its layout gives it
        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertTrue(webView.isShown() && webView.getMeasuredHeight() > 0);
        ShadowWebView shadow = shadowOf(webView);
        // The URL is the server's discover list for the stored city code.
        assertEquals("http://www.app-service.example/discover/list.do?citycode=101020100", shadow.getLastLoadedUrl());
        // The load carries the device's default time-zone ID in the X365-TZ header.
        assertEquals(java.util.TimeZone.getDefault().getID(), shadow.getLastAdditionalHttpHeaders().get("X365-TZ"));

        // the page the web view loads, and the link on it: Robolectric's web view runs no script, so the call is made as the page makes it
        String html = HttpRequestUtil.httpGet(context, shadow.getLastLoadedUrl());
        // The page lists the calendar with its member count, which is 1 here because only frank is
        // tied to it.
        assertTrue(html.contains("读书会 · 1人"));
        // Captures the two quoted arguments of the first AliansBridge.startActivity call on the
        // page.
        Matcher call = Pattern.compile("AliansBridge\\.startActivity\\('([^']*)','([^']*)'\\)").matcher(html);
        assertTrue(call.find());
        ((ProxyBridge) shadow.getJavascriptInterface("AliansBridge")).startActivity(call.group(1), call.group(2));
        // The bridge starts the activity through the tab, and Robolectric records the intent
        // instead of starting it.
        Intent hot = shadowOf(tab).getNextStartedActivity();
        assertEquals(CalendarGroupHotActivity.class.getName(), hot.getComponent().getClassName());

        CalendarGroupHotActivity hotPage = Robolectric.buildActivity(CalendarGroupHotActivity.class, hot).setup().get();
        ListView list = (ListView) hotPage.findViewById(R.id.listview_hot_group);
        // Polls up to 100 rounds of a 30 ms real sleep, for the background load, and 50 ms of
        // main-looper time, stopping once the list has a row.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Screen.shot(hotPage, "hot-calendars");
        // Only a row that is shown counts as found.
        assertNotNull(Screen.find(Screen.shown(list), "读书会"));
    }
}
