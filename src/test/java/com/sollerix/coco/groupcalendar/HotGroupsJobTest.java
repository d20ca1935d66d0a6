package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.view.webview.MyWebView;
import com.sollerix.coco.view.webview.ProxyBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hot calendars page, started from a web page's bridge: the server's hot list and banner, and a tap that opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class HotGroupsJobTest extends GroupTestBase {

    @Test
    public void theBridgeOpensTheHotListAndATapOpensTheCalendar() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ProxyBridge(new MyWebView(page)).startActivity("com.sollerix.coco.groupcalendar.CalendarGroupHotActivity", "");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CalendarGroupHotActivity.class.getName(), started.getComponent().getClassName());
        final CalendarGroupHotActivity hot = Robolectric.buildActivity(CalendarGroupHotActivity.class, started).setup().get();
        waitUntil(() -> !hot.hotGroups.isEmpty());

        // the public calendars (the club and the server's official one), the most joined first, in the list and the banner
        assertEquals(2, hot.hotList.getAdapter().getCount());
        View row = hot.hotList.getAdapter().getView(0, null, hot.hotList);
        assertEquals("读书会", ((TextView) row.findViewById(R.id.group_title)).getText().toString());
        assertEquals("每周一本书", ((TextView) row.findViewById(R.id.group_description)).getText().toString());
        assertEquals("人数：2", ((TextView) row.findViewById(R.id.group_number)).getText().toString());
        assertEquals(2, hot.pager.getAdapter().getCount());
        assertEquals("读书会", ((TextView) hot.pageViews.get(0).findViewById(R.id.tv_decs)).getText().toString());
        assertEquals(2, hot.pointLayout.getChildCount());

        Screen.tapItem(hot.hotList, 0);
        Screen.idle();
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(GroupCalendarViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(cid, open.getLongExtra("id", -1));
    }
}
