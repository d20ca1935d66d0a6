/*
 * Checks that a member with access level 1 who taps the month view's add-schedule button can
 * choose 申请管理员 from the dialog. The stub server must then hold exactly one message: type 501,
 * addressed to frank, with erin as applicant_id inside its extend object. Erin's access is still 1
 * afterwards, so asking grants nothing by itself.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A plain member who taps "add schedule" is offered to ask for admin rights; the owner gets the request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AskAdminJobTest extends GroupTestBase {

    @Test
    public void aMemberAsksTheOwnerToBecomeAdmin() throws Exception {
        server.store().setAccess(cid, erin.id, 1);
        GroupCalendarViewActivity activity = openCalendar(groupsTab(context), "读书会");
        Screen.tap(activity.findViewById(R.id.month_add_schedule));
        clickInLatestDialog("申请管理员");
        waitUntil(() -> server.store().messages.size() == 1);

        JSONObject request = server.store().messages.get(0);
        assertEquals(501, request.getInt("type"));
        assertEquals(frank.id, request.getLong("to"));
        assertEquals(erin.id, request.getJSONObject("extend").getLong("applicant_id"));
        assertEquals(1, server.store().access(cid, erin.id));
    }
}
