package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.groupcalendar.CalendarGroupHotActivity;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.view.webview.ProxyBridge;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The in-app web page, opened from the link row of a schedule's detail page: web addresses load inside it, other links
 * go to the app that handles them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class HuodongWebViewJobTest {

    private static void addWithLink(ScheduleDao dao, String title, String url) {
        Schedule schedule = dao.getScheduleById(SchedulePreviewJobTest.add(dao, title, 0, false));
        schedule.setUrl(url);
        dao.updateSchedule(schedule);
    }

    /** Taps the schedule's row in today's list, then the link row of its detail page: the web page it opens. */
    private static HuodongWebView openLink(MainTab tab, String title) {
        SchedulePreviewActivity preview = SchedulePreviewJobTest.start(SchedulePreviewJobTest.tapRow(tab, title),
                SchedulePreviewActivity.class);
        Screen.tap(preview.findViewById(R.id.lay_detail));
        return SchedulePreviewJobTest.start(shadowOf(preview).getNextStartedActivity(), HuodongWebView.class);
    }

    @Test
    public void anAddressWithoutSchemeLoadsAsAWebPageAnotherSchemeIsHandedOn() throws Exception {
        ScheduleDao dao = SchedulePreviewJobTest.store();
        addWithLink(dao, "展会", "app.example/event/1");
        addWithLink(dao, "装应用", "market://details?id=com.example.app");
        MainTab tab = SchedulePreviewJobTest.home();

        HuodongWebView page = openLink(tab, "展会");
        assertEquals("http://app.example/event/1", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(!page.isFinishing());

        page = openLink(tab, "装应用");
        Intent handedOn = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals("market://details?id=com.example.app", handedOn.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBridgeServesTheAppsOwnPagesOnly() throws Exception {
        StubServer server = StubServer.start();
        try {
            ScheduleDao dao = SchedulePreviewJobTest.store();
            addWithLink(dao, "展会", "app.example/event/1");
            addWithLink(dao, "书展", "www.bookfair.org/2024");
            MainTab tab = SchedulePreviewJobTest.home();
            HuodongWebView own = openLink(tab, "展会");
            HuodongWebView other = openLink(tab, "书展");
            assertEquals("http://www.bookfair.org/2024", shadowOf(other.webView).getLastLoadedUrl());

            // the user signs in, and holds the key of a sign-in by user id, as the app keeps it once it has fetched new tokens
            User dave = server.store().newUser("dave");
            dave.setPassword("secret1");
            Context context = RuntimeEnvironment.getApplication();
            assertEquals("ok", new AccountManager(context).loginAndInit(context, "dave", Md5Util.md5("secret1"), false));
            AccountInfo account = new AccountManager(context).getAccount();
            account.setToken(HttpRequestUtil.signIn(context, String.valueOf(dave.id), Md5Util.md5("secret1")));
            account.save(context);
            assertFalse(account.getToken().isEmpty());

            // the app's own page gets the account and opens the app's screens through the bridge (Robolectric's web view
            // runs no script, so the bridge is called as the page calls it); another site's page does not
            ProxyBridge bridge = (ProxyBridge) shadowOf(own.webView).getJavascriptInterface("AliansBridge");
            assertEquals(account.getToken(), bridge.getToken());
            assertEquals(dave.id, bridge.getUserId());
            assertTrue(new JSONObject(bridge.getEncryptHeaders("http://app.example/event/2")).has("X365-SIGN"));
            bridge.startActivity(CalendarGroupHotActivity.class.getName(), "");
            assertEquals(CalendarGroupHotActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
            bridge = (ProxyBridge) shadowOf(other.webView).getJavascriptInterface("AliansBridge");
            assertEquals("", bridge.getToken());
            assertEquals(0, bridge.getUserId());
            assertEquals("{}", bridge.getEncryptHeaders("http://app.example/event/2"));
            bridge.startActivity(CalendarGroupHotActivity.class.getName(), "");
            assertNull(shadowOf(other).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
