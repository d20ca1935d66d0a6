/*
 * Drives both ways of joining from the group search, as erin. Frank's calendar is switched to
 * joining by code and found by keyword. The join button is answered first with a wrong password,
 * which must leave erin's access at -1 and bring up a new input dialog, and then with the right
 * one, which must raise her access to 1. A second calendar that asks for approval is then created
 * and applied to with a note. The store must receive exactly one message of type 101, sent to
 * frank, naming erin as the applicant and carrying her text, while her access to that calendar
 * stays -1.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sollerix.coco.GroupSearchActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Joining a calendar found by the 群组 tab's search that asks for a password, and applying to one that asks for approval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class JoinGroupJobTest extends GroupTestBase {

    /**
     * Types into the edit field of the newest dialog and presses its 确定 button; the password
     * prompt and the approval prompt are both answered this way.
     */
    private void answer(String text) {
        Screen.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit), text);
        clickInLatestDialog("确定");
    }

    @Test
    public void thePasswordJoinsAndAnApprovalRequestReachesTheOwner() throws Exception {
        JSONObject coded = server.store().calendars.get(cid);
        coded.put("enroll", "code");
        coded.put("code", "book_2026");
        GroupSearchActivity search = searchScreen(context);
        GroupCalendarViewActivity activity = find(search, "读书", "读书会");
        Screen.tap(activity.findViewById(R.id.float_join_btn));
        // Kept so that the wait below can tell a newly shown dialog from this one.
        final android.app.Dialog asked = ShadowDialog.getLatestDialog();
        answer("wrong_pass");
        // a wrong password asks again
        waitUntil(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().findViewById(R.id.edit) != null);
        assertEquals(-1, server.store().access(cid, erin.id));
        answer("book_2026");
        waitUntil(() -> server.store().access(cid, erin.id) == 1);
        assertEquals(1, server.store().access(cid, erin.id));

        JSONObject club = server.store().newCalendar(frank.id, "合唱团", "");
        club.put("enroll", "approval");
        club.put("is_public", true);
        // find taps the clear button first when it shows, so the second keyword replaces the first
        // rather than adding to it.
        activity = find(search, "合唱", "合唱团");
        Screen.tap(activity.findViewById(R.id.float_join_btn));
        answer("我是Erin");
        waitUntil(() -> server.store().messages.size() == 1);
        JSONObject message = server.store().messages.get(0);
        assertEquals(101, message.getInt("type"));
        assertEquals(frank.id, message.getLong("to"));
        assertEquals(erin.id, message.getJSONObject("extend").getLong("applicant_id"));
        assertTrue(message.getJSONObject("extend").getString("verify_msg").contains("Erin"));
        assertEquals(-1, server.store().access(club.getLong("id"), erin.id));
    }
}
