/*
 * Tests GroupCalendarViewActivity reached through the search screen for 读书. With one schedule
 * added to cid for now, the page must show 读书会 as its title and one item titled 读书分享, with the
 * join text visible. Tapping the join text must give erin access level 1 on the stub server, which
 * the test polls for.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.infolist.EventItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening a shared calendar (found by the 群组 tab's search) shows its title and today's schedules; a public one is joined from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupCalendarViewJobTest extends GroupTestBase {

    @Test
    public void showsTheCalendarAndJoinsItWithOneTap() throws Exception {
        addSchedule(cid, "读书分享", System.currentTimeMillis());
        final GroupCalendarViewActivity activity = find(searchScreen(context), "读书", "读书会");
        // Item 0 is read only after this wait, once the list holds exactly the one added schedule.
        waitUntil(() -> activity.groupView.getCurrentInfoList().items.size() == 1);

        assertEquals("读书会", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        EventItem today = activity.groupView.getCurrentInfoList().items.get(0);
        assertEquals("读书分享", today.getTitle());
        Screen.shown(Screen.find(activity.groupView.getCurrentInfoList(), "读书分享"));
        assertEquals(View.VISIBLE, activity.groupJoinText.getVisibility());

        Screen.tap(activity.groupJoinText);
        waitUntil(() -> server.store().access(cid, erin.id) == 1);
        assertEquals(1, server.store().access(cid, erin.id));
    }
}
