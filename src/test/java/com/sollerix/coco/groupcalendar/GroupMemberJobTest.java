/*
 * Tests GroupMemberActivity in three set-ups against the stub server. The first builds it directly
 * for a calendar erin owns and uses showMemberMenu to promote Frank, expecting access 2 and a
 * message of type 502. The second reaches it by taps from MainTab through the calendar page and
 * the detail page, and removes Frank from the member grid's menu. It then tries to remove Gina
 * after she has left and expects a failure toast with the list unchanged. The third builds it for
 * frank's calendar with erin as a visitor and counts the grid cells.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.groupcalendar.entities.GroupDetail;

import com.sollerix.stubserver.User;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The owner sees the member list and makes a member an admin, or removes one (or is refused one who left), from the member's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupMemberJobTest extends GroupTestBase {

    @Test
    public void theOwnerMakesAMemberAdmin() throws Exception {
        // Erin creates 家庭; the GroupDetail passed in the intent is built by hand with access type
        // 3 to match.
        JSONObject mine = server.store().newCalendar(erin.id, "家庭", "");
        final long mineId = mine.getLong("id");
        server.store().setAccess(mineId, frank.id, 1);
        GroupDetail detail = new GroupDetail();
        detail.setTitle("家庭");
        detail.setAccessType(3);
        final GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent().putExtra("id", mineId).putExtra("mGroupDetail", detail)).setup().get();
        // Two members, erin first and then frank, as the assertions below check.
        waitUntil(() -> activity.members.size() == 2);

        assertEquals("Erin", activity.members.get(0).getNick());
        assertEquals("Frank", activity.members.get(1).getNick());
        // Opens the menu for member index 1, Frank, by a direct call rather than through the grid;
        // it has three entries, and entry 0 is expected to raise his access to 2.
        activity.showMemberMenu(1);
        ListView menu = (ListView) activity.popupDialog.findViewById(R.id.dialog_list);
        assertEquals(3, menu.getAdapter().getCount());
        // The menu list must be laid out, with a height above 0, before one of its items can be
        // tapped.
        waitUntil(() -> menu.getHeight() > 0);
        Screen.tapItem(menu, 0);
        waitUntil(() -> server.store().access(mineId, frank.id) == 2);

        assertEquals(2, server.store().access(mineId, frank.id));
        assertEquals(502, server.store().messages.get(0).getInt("type"));
    }

    @Test
    public void theOwnerRemovesAMemberByTapsFromTheGroupsTab() throws Exception {
        JSONObject mine = server.store().newCalendar(erin.id, "家庭", "");
        final long mineId = mine.getLong("id");
        User gina = server.store().newUser("gina");
        gina.nick = "Gina";
        server.store().setAccess(mineId, frank.id, 1);
        server.store().setAccess(mineId, gina.id, 1);
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        MainTab tab = open(MainTab.class, new Intent(context, MainTab.class));
        Screen.tap(tab.findViewById(R.id.goto_two));
        // Advances the main looper by 200 ms after switching to the 群组 page, before its list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ListView groups = (ListView) tab.getSupportFragmentManager().findFragmentByTag("android:switcher:1").getView().findViewById(R.id.list);
        waitUntil(() -> groups.getChildCount() > 0);
        Screen.tapItem(groups, 0);
        Screen.idle();
        final GroupCalendarViewActivity view = open(GroupCalendarViewActivity.class, shadowOf(tab).getNextStartedActivity());
        waitUntil(() -> view.groupInfo != null);
        dismissHints(view);
        Screen.tap(view.findViewById(R.id.group_detail));
        final GroupDetailActivity detail = open(GroupDetailActivity.class, shadowOf(view).getNextStartedActivity());
        waitUntil(() -> detail.groupDetail != null && detail.groupDetail.getTitle() != null);
        Screen.tap(detail.findViewById(R.id.group_member_layout));
        final GroupMemberActivity members = open(GroupMemberActivity.class, shadowOf(detail).getNextStartedActivity());
        waitUntil(() -> members.members.size() == 3);

        // the owner's grid: 邀请成员, then the members in the server's order (Erin, Frank, Gina)
        LinearLayout firstRow = (LinearLayout) ((LinearLayout) members.findViewById(R.id.lay_gridview)).getChildAt(0);
        // Cell 0 of the first row is 邀请成员 and cell 1 is Erin, so cell 2 is Frank; menu item 2 is
        // expected to remove him.
        Screen.tap(firstRow.getChildAt(2));
        waitUntil(() -> members.popupDialog.findViewById(R.id.dialog_list).getHeight() > 0);
        Screen.tapItem((ListView) members.popupDialog.findViewById(R.id.dialog_list), 2);
        // After the removal erin and Gina remain, with Gina now at index 1.
        waitUntil(() -> members.members.size() == 2);

        assertEquals("您已把Frank移除共享日历", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, server.store().access(mineId, frank.id));
        assertEquals("Gina", members.members.get(1).getNick());

        // Gina has left meanwhile: the removal is refused, and the owner is told so (not that the owner was removed)
        server.store().setAccess(mineId, gina.id, -1);
        // Cleared so that the wait below ends only on a toast from this second attempt.
        ShadowToast.reset();
        Screen.tap(((LinearLayout) ((LinearLayout) members.findViewById(R.id.lay_gridview)).getChildAt(0)).getChildAt(2));
        waitUntil(() -> members.popupDialog.findViewById(R.id.dialog_list).getHeight() > 0);
        Screen.tapItem((ListView) members.popupDialog.findViewById(R.id.dialog_list), 2);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("删除用户失败", ShadowToast.getTextOfLatestToast());
        // The refused removal leaves both remaining members in the list.
        assertEquals(2, members.members.size());
    }

    @Test
    public void aVisitorSeesAllFourMembersOfAPublicCalendar() throws Exception {
        // frank's public 读书会 with four members; erin is not one of them, so her grid has no 邀请成员 cell
        for (String name : new String[] {"Gina", "Hank", "Ivy"}) {
            // Three extra members, each with access 1 on cid; together with frank they make the
            // four members awaited below.
            User member = server.store().newUser(name.toLowerCase());
            member.nick = name;
            server.store().setAccess(cid, member.id, 1);
        }
        GroupDetail detail = new GroupDetail();
        detail.setTitle("读书会");
        // Access type -1 in the passed detail marks erin as a visitor, so the grid is expected to
        // hold member cells only.
        detail.setAccessType(-1);
        final GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent().putExtra("id", cid).putExtra("mGroupDetail", detail)).setup().get();
        waitUntil(() -> activity.members.size() == 4);

        LinearLayout grid = (LinearLayout) activity.findViewById(R.id.lay_gridview);
        int cells = 0;
        TextView last = null;
        // Counts every cell across all grid rows and keeps the name view of the last one; with no
        // 邀请成员 cell the count equals the member count, and the last cell shows the fourth member.
        for (int r = 0; r < grid.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++, cells++) {
                last = (TextView) row.getChildAt(i).findViewById(R.id.tv_name);
            }
        }
        assertEquals(4, cells);
        assertEquals(activity.members.get(3).getNick(), last.getText().toString());
    }
}
