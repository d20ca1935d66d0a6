package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.view.webview.ProxyBridge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The hot calendars page, started from the discover tab's page through its bridge: the server's hot list and banner, and a tap that opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class HotGroupsJobTest extends GroupTestBase {

    @Test
    public void theBridgeOpensTheHotListAndATapOpensTheCalendar() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        // 发现 → the discover page's 热门日历 link: Robolectric's web view runs no script, so the bridge is called as the link calls it
        MainTab tab = start(context);
        Screen.tap(tab.findViewById(R.id.goto_three));
        ShadowWebView web = shadowOf((WebView) tab.getSupportFragmentManager().findFragmentByTag("android:switcher:2").getView().findViewById(R.id.webview));
        Matcher link = Pattern.compile("AliansBridge\\.startActivity\\('([^']*)','([^']*)'\\)").matcher(HttpRequestUtil.httpGet(context, web.getLastLoadedUrl()));
        assertTrue(link.find());
        ((ProxyBridge) web.getJavascriptInterface("AliansBridge")).startActivity(link.group(1), link.group(2));
        final CalendarGroupHotActivity hot = open(CalendarGroupHotActivity.class, shadowOf(tab).getNextStartedActivity());
        waitUntil(() -> !hot.hotGroups.isEmpty());

        // the public calendars (the club and the server's official one), the most joined first, in the list and the banner
        assertEquals(2, hot.hotList.getAdapter().getCount());
        View row = Screen.shown(hot.hotList.getChildAt(0));
        assertEquals("读书会", ((TextView) row.findViewById(R.id.group_title)).getText().toString());
        assertEquals("每周一本书", ((TextView) row.findViewById(R.id.group_description)).getText().toString());
        assertEquals("人数：2", ((TextView) row.findViewById(R.id.group_number)).getText().toString());
        assertEquals(2, hot.pager.getAdapter().getCount());
        assertEquals("读书会", ((TextView) hot.pageViews.get(0).findViewById(R.id.tv_decs)).getText().toString());
        assertEquals(2, hot.pointLayout.getChildCount());

        Screen.tapItem(hot.hotList, 0);
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(GroupCalendarViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(cid, open.getLongExtra("id", -1));
    }
}
