package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Joining a calendar that asks for a password, and applying to one that asks for approval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class JoinGroupJobTest extends GroupTestBase {

    private GroupCalendarViewActivity open(long calendarId) throws Exception {
        final GroupCalendarViewActivity activity = Robolectric.buildActivity(GroupCalendarViewActivity.class,
                new Intent().putExtra("id", calendarId)).setup().get();
        waitUntil(() -> activity.groupInfo != null);
        return activity;
    }

    private void answer(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText(text);
        clickInLatestDialog("确定");
    }

    @Test
    public void thePasswordJoinsAndAnApprovalRequestReachesTheOwner() throws Exception {
        JSONObject coded = server.store().calendars.get(cid);
        coded.put("enroll", "code");
        coded.put("code", "book_2026");
        GroupCalendarViewActivity activity = open(cid);
        Screen.tap(activity.findViewById(R.id.float_join_btn));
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
        activity = open(club.getLong("id"));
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
