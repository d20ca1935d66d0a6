package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.entities.GroupDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The owner sees the member list and makes a member an admin from the member's menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberJobTest extends GroupTestBase {

    @Test
    public void theOwnerMakesAMemberAdmin() throws Exception {
        JSONObject mine = server.store().newCalendar(erin.id, "家庭", "");
        final long mineId = mine.getLong("id");
        server.store().setAccess(mineId, frank.id, 1);
        GroupDetail detail = new GroupDetail();
        detail.setTitle("家庭");
        detail.setAccessType(3);
        final GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent().putExtra("id", mineId).putExtra("mGroupDetail", detail)).setup().get();
        waitUntil(() -> activity.members.size() == 2);

        assertEquals("Erin", activity.members.get(0).getNick());
        assertEquals("Frank", activity.members.get(1).getNick());
        activity.showMemberMenu(1);
        ListView menu = (ListView) activity.popupDialog.findViewById(R.id.dialog_list);
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        waitUntil(() -> server.store().access(mineId, frank.id) == 2);

        assertEquals(2, server.store().access(mineId, frank.id));
        assertEquals(502, server.store().messages.get(0).getInt("type"));
    }
}
