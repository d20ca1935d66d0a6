/*
 * Checks the reminder picker of a group schedule's editor end to end against a stub server. The
 * test signs in a group owner, adds a member with a nickname to the group's calendar, opens the
 * editor from the group tab, and picks the member in ScheduleRemindAcriviry. The picker's result
 * reaches the editor through a parcelled copy, as a real result would, before the schedule is
 * saved. The check then looks for a server message addressed to that member that ends with the
 * reminder text and the schedule's note.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picking whom to remind of a new group schedule (提醒谁看 in its editor): the member picked gets the reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleRemindJobTest {
    /**
     * Started inside the test and stopped in tearDown.
     */
    private StubServer server;

    @After
    public void tearDown() {
        // The picker's cache is cleared between tests so the next test's picker doesn't start with
        // this test's data.
        ScheduleRemindAcriviry.clearCache();
        server.stop();
    }

    /**
     * The result as the system hands it over, through a parcel: a copy, not the picker's own list (which the app clears
     * once the schedule is saved).
     */
    private static Intent delivered(Intent data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this the read would begin after the written
        // intent.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to its pool once the copy is built.
        parcel.recycle();
        return copy;
    }

    @Test
    public void theMemberPickedIsRemindedOfTheSavedSchedule() throws Exception {
        server = StubServer.start();
        long cid = GroupScheduleJobTest.signedInOwner(server);
        User member = server.store().newUser("lily");
        member.nick = "莉莉";
        server.store().setAccess(cid, member.id, 1);
        GroupScheduleActivity editor = GroupScheduleJobTest.editorFromGroupTab("读书群");
        Screen.type((EditText) editor.findViewById(R.id.note_edit_text), "读书分享会");

        Screen.tap(editor.findViewById(R.id.remind_layout));
        Intent toPicker = shadowOf(editor).getNextStartedActivity();
        assertEquals(ScheduleRemindAcriviry.class.getName(), toPicker.getComponent().getClassName());
        ScheduleRemindAcriviry picker = Robolectric.buildActivity(ScheduleRemindAcriviry.class, toPicker).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.schedule_remind_list);
        Screen.waitUntil(() -> list.getAdapter().getCount() > 0);
        // Exactly one row: the member only, while the owner signed in on this phone is left out.
        assertEquals(1, list.getAdapter().getCount());
        Screen.tapRow(list, "莉莉");
        Screen.tap(picker.findViewById(R.id.title_right_button));
        // The parcelled copy keeps the editor from sharing the picker's list, which the app clears
        // after saving.
        shadowOf(editor).receiveResult(toPicker, shadowOf(picker).getResultCode(), delivered(shadowOf(picker).getResultIntent()));
        Screen.tap(editor.findViewById(R.id.title_right_text));
        // Saving runs asynchronously, so the test waits until the editor finishes before reading
        // the server's messages.
        Screen.waitUntil(editor::isFinishing);

        String reminder = null;
        // When several messages go to the member, the last one in the list is the one checked.
        for (JSONObject m : server.store().messages)
            if (m.optLong("to") == member.id)
                reminder = m.getString("message");
        assertTrue(reminder, reminder.endsWith("提醒你查看日程：读书分享会"));
    }
}
