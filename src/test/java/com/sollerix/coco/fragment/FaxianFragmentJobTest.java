package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.groupcalendar.CalendarGroupHotActivity;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.view.webview.ProxyBridge;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The discover tab loads the discover page for the user's city, with the app's headers. */
@RunWith(RobolectricTestRunner.class)
public class FaxianFragmentJobTest {

    @Test
    public void discoverTabLoadsThePageForTheCity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LocationPrefs2(activity).setCityCode("101020100");
        FaxianFragment fragment = new FaxianFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        assertEquals(View.VISIBLE, webView.getVisibility());
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://www.app-service.example/discover/list.do?citycode=101020100", shadow.getLastLoadedUrl());
        assertEquals(java.util.TimeZone.getDefault().getID(), shadow.getLastAdditionalHttpHeaders().get("X365-TZ"));
    }

    @Test
    public void theDiscoverPageOpensTheHotCalendarsThroughTheBridge() throws Exception {
        StubServer server = StubServer.start();
        try {
            User frank = server.store().newUser("frank");
            server.store().newCalendar(frank.id, "读书会", "").put("is_public", true);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            new LocationPrefs2(activity).setCityCode("101020100");
            FaxianFragment fragment = new FaxianFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);

            // the page the web view loads, and the link on it: Robolectric's web view runs no script, so the call is made as the page makes it
            String page = HttpRequestUtil.httpGet(activity, shadowOf(webView).getLastLoadedUrl());
            assertTrue(page.contains("读书会 · 1人"));
            Matcher call = Pattern.compile("AliansBridge\\.startActivity\\('([^']*)','([^']*)'\\)").matcher(page);
            assertTrue(call.find());
            ((ProxyBridge) shadowOf(webView).getJavascriptInterface("AliansBridge")).startActivity(call.group(1), call.group(2));
            assertEquals(CalendarGroupHotActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
