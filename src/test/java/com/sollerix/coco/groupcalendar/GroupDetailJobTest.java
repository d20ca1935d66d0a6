/*
 * Tests GroupDetailActivity for a member with access level 1. Once groupDetail has loaded, the
 * page must show the title, a member count of 2人, access type 1, Frank as the first user and 退出该日历
 * on the leave button. Tapping that button and confirming with 确定 must set erin's access on the
 * stub server to -1.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sollerix.coco.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calendar's detail page shows its facts and members; a member leaves the calendar from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupDetailJobTest extends GroupTestBase {

    @Test
    public void showsTheDetailAndTheMemberQuits() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        GroupCalendarViewActivity page = openCalendar(groupsTab(context), "读书会");
        Screen.tap(page.findViewById(com.sollerix.coco.R.id.group_detail));
        final GroupDetailActivity activity = open(GroupDetailActivity.class, shadowOf(page).getNextStartedActivity());
        // The wait needs both the object and its title, so the assertions below read a detail
        // whose fields are filled, not an empty one.
        waitUntil(() -> activity.groupDetail != null && activity.groupDetail.getTitle() != null);

        assertEquals("读书会", activity.titleView.getText().toString());
        assertEquals("2人", ((android.widget.TextView) activity.findViewById(com.sollerix.coco.R.id.tv_groupmember_value)).getText().toString());
        assertEquals(1, activity.groupDetail.getAccessType());
        assertEquals("Frank", activity.groupDetail.getUsers().get(0).getNick());
        assertEquals("退出该日历", activity.logoutButton.getText().toString());

        Screen.tap(activity.logoutButton);
        clickInLatestDialog("确定");
        waitUntil(() -> server.store().access(cid, erin.id) == -1);
        assertEquals(-1, server.store().access(cid, erin.id));
    }
}
