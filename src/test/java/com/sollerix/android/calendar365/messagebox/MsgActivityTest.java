/*
 * Runs the message boxes end to end against a StubServer, with amy signed in by setUp and the
 * app's DatabaseProvider registered for Robolectric. The tests put messages and calendars into the
 * stub store and then open MsgActivity with msgType 1 or 2, GroupMsgResponse, MessageApprover or
 * the MainTab screens. They wait on the main looper until the fetched data appears, tap through
 * Screen, and check started intents, result intents, view texts and the server's access values.
 * The tests run with NATIVE graphics on a fixed 360x760 dp xhdpi screen.
 */
package com.sollerix.android.calendar365.messagebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.GroupSearchActivity;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;
import com.sollerix.coco.receiver.GroupMsgReceiver;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message boxes: messages fetched from the server, listed, opened, answered and marked read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MsgActivityTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        server.store().newUser("amy").setPassword("secret1");
        // loginAndInit must return "ok". Tests that switch users call it again with another name
        // and the same password.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "amy", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverMessageIsListedAndOpensItsPage() throws Exception {
        User amy = server.store().userByName("amy");
        server.store().postMessage(amy.id, 1, 3, 0, "你的日程已被删除", null);
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class,
                new Intent(context, MsgActivity.class).putExtra("msgType", 1)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.msg_listview);
        // The list fills after a background fetch, so each round sleeps 30 ms and then runs 50 ms
        // of the main looper, for up to 100 rounds. The count is checked again after the loop, so
        // a timeout fails there.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("你的日程已被删除", activity.adapter.getMessage(0).getTitle());

        // Tapping the row should start MsgResponse with the message text as the wording extra. It
        // should also mark the message read in the adapter and bring MessageManager's unread count
        // to 0.
        Screen.tapItem(list, 0);
        Screen.idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgResponse.class.getName(), opened.getComponent().getClassName());
        assertEquals("你的日程已被删除", opened.getStringExtra("wording"));
        assertTrue(activity.adapter.getMessage(0).isRead());
        assertEquals(0, MessageManager.getInstance(context).getUnreadCount());
    }

    @Test
    public void personalBoxStillOpensItsMessagesAfterTheGroupBoxWasOpened() throws Exception {
        User amy = server.store().userByName("amy");
        server.store().postMessage(amy.id, 1, 3, 0, "你的日程已被删除", null);
        server.store().postMessage(amy.id, 2, 102, 0, "你已加入读书会", null);
        ActivityController<MsgActivity> personal = Robolectric.buildActivity(MsgActivity.class,
                new Intent(context, MsgActivity.class).putExtra("msgType", 1)).setup();
        ListView list = (ListView) personal.get().findViewById(R.id.msg_listview);
        // waitUntil keeps polling until the row is laid out as a child of the list, not only held
        // by the adapter.
        Screen.waitUntil(() -> list.getChildCount() == 1);

        // the group box over it, then back to the personal box
        personal.pause().stop();
        // The personal box has been paused and stopped while a second MsgActivity shows box 2. The
        // two messages were posted with box numbers 1 and 2, and each box lists one row.
        MsgActivity group = Robolectric.buildActivity(MsgActivity.class,
                new Intent(context, MsgActivity.class).putExtra("msgType", 2)).setup().get();
        ListView groupList = (ListView) group.findViewById(R.id.msg_listview);
        Screen.waitUntil(() -> groupList.getChildCount() == 1);
        // A back key down and up closes the group box. The personal box then goes through restart,
        // start and resume, and its row must still open MsgResponse with its own wording.
        group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        personal.restart().start().resume();
        Screen.tapItem(list, 0);
        Screen.idle();

        Intent opened = shadowOf(personal.get()).getNextStartedActivity();
        assertEquals(MsgResponse.class.getName(), opened.getComponent().getClassName());
        assertEquals("你的日程已被删除", opened.getStringExtra("wording"));
    }

    @Test
    public void joinedGroupMessageShowsTheCalendarCard() throws Exception {
        User amy = server.store().userByName("amy");
        User bob = server.store().newUser("bob");
        long calendarId = server.store().newCalendar(bob.id, "读书会", "每周读一本书").optLong("id");
        server.store().setAccess(calendarId, amy.id, 1);
        long messageId = server.store().postMessage(amy.id, 2, 102, calendarId, "你已加入读书会", null).optLong("id");
        Intent intent = new Intent(context, GroupMsgResponse.class).putExtra("messageId", messageId)
                .putExtra("id", calendarId).putExtra("response_type", 102);
        GroupMsgResponse activity = Robolectric.buildActivity(GroupMsgResponse.class, intent).setup().get();
        // GroupMsgResponse fills its views from a fetch, so the loop waits until titleView has
        // text. Then the calendar's title and description from the store and the message text are
        // checked.
        for (int i = 0; i < 100 && activity.titleView.getText().length() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("读书会", activity.titleView.getText().toString());
        assertEquals("每周读一本书", activity.desView.getText().toString());
        assertEquals("你已加入读书会", activity.welcomeTitleView.getText().toString());
    }

    @Test
    public void approvedJoinRequestAddsTheApplicant() throws Exception {
        User amy = server.store().userByName("amy");
        User bob = server.store().newUser("bob");
        long calendarId = server.store().newCalendar(amy.id, "读书会", "").optLong("id");
        long messageId = server.store().postMessage(amy.id, 2, 101, calendarId, "bob申请加入读书会",
                new org.json.JSONObject().put("applicant_id", bob.id)).optLong("id");
        Intent intent = new Intent(context, MessageApprover.class).putExtra("messageId", messageId)
                .putExtra("acceptType", -1).putExtra("type", 101);
        MessageApprover approver = Robolectric.buildActivity(MessageApprover.class, intent).setup().get();

        Screen.tap(approver.findViewById(R.id.approve));
        // The approve tap answers through the server, and the approver finishes only when that
        // answer is back. The store should then give bob access 1, and the result intent should
        // carry acceptType 1.
        for (int i = 0; i < 100 && !approver.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(1, server.store().access(calendarId, bob.id));
        assertEquals(1, shadowOf(approver).getResultIntent().getIntExtra("acceptType", -1));
    }

    /**
     * Returns the root view of the fragment tagged "android:switcher:1" in MainTab, which the
     * tests use as the group tab after tapping goto_two.
     */
    private static View groupTab(MainTab tab) {
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:1").getView();
    }

    /** An applicant on the calendar's page, reached from the 群组 tab's search: 加入 with a note. */
    private void applyWithNote(String name, String note) throws Exception {
        // The applicant signs in with the password secret1, goes from MainTab's group tab to the
        // group search, searches for 合唱团 and opens the matching calendar's page. Each next
        // activity is built by hand from the intent its predecessor started, because Robolectric
        // only records started intents. The message count is taken before the join tap, and the
        // method returns only after the server holds a new message, so the next call starts from a
        // settled store.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, name, Md5Util.md5("secret1"), false));
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_two));
        Screen.tap(groupTab(tab).findViewById(R.id.search_group));
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Screen.type((EditText) search.findViewById(R.id.group_serach_editText), "合唱团");
        Screen.tap(search.findViewById(R.id.group_search_btn));
        // the pager's first page, 全部
        ListView found = (ListView) search.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.group_calendar_list);
        // The search answer arrives later, so the test waits until the result list is shown and
        // has rows.
        Screen.waitUntil(() -> found.isShown() && found.getChildCount() > 0);
        Screen.tapRow(found, "合唱团");
        Screen.idle();
        Activity page = Robolectric.buildActivity(GroupCalendarViewActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        int sent = server.store().messages.size();
        Screen.waitUntil(() -> page.findViewById(R.id.float_join_btn).isShown());
        Screen.tap(page.findViewById(R.id.float_join_btn));
        // The join button opens a dialog; the note is typed into its edit field and confirmed with
        // 确定.
        Dialog asked = ShadowDialog.getLatestDialog();
        Screen.type((EditText) asked.findViewById(R.id.edit), note);
        Screen.tapText(asked.getWindow().getDecorView(), "确定");
        Screen.waitUntil(() -> server.store().messages.size() > sent);
    }

    @Test
    public void joinRequestsShowTheirNotesAndAreAnsweredFromTheirRows() throws Exception {
        User amy = server.store().userByName("amy");
        server.store().newUser("bob").setPassword("secret1");
        server.store().newUser("carl").setPassword("secret1");
        // amy owns 合唱团. The is_public and enroll values are set on the JSONObject that newCalendar
        // returned, before the applicants search for it.
        JSONObject choir = server.store().newCalendar(amy.id, "合唱团", "每周六排练");
        long choirId = choir.getLong("id");
        choir.put("is_public", true);
        choir.put("enroll", "approval");
        // The default calendar, the dismissed add_schedule_button guide and the Wi-Fi state are
        // set up before any MainTab is opened.
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        // bob and then carl send join requests with notes. Each call leaves that user signed in,
        // so amy signs in again afterwards.
        applyWithNote("bob", "我是男高音");
        applyWithNote("carl", "想学合唱");

        // the owner: 群组 → 消息 lists both requests with their notes
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "amy", Md5Util.md5("secret1"), false));
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_two));
        Screen.tap(groupTab(tab).findViewById(R.id.message));
        MsgActivity box = Robolectric.buildActivity(MsgActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ListView list = (ListView) box.findViewById(R.id.msg_listview);
        Screen.waitUntil(() -> list.getChildCount() == 2);
        Screen.shot(box, "group-messages");
        TextView allow = (TextView) row(list, "想学合唱").findViewById(R.id.bt_allow);
        // The label passes only if the TextView is at least as tall as its top padding, its text
        // layout and its bottom padding together, so a clipped 同意 fails.
        assertTrue("同意 is cut", allow.getHeight() >= allow.getPaddingTop() + allow.getLayout().getHeight() + allow.getPaddingBottom());

        // 同意 on bob's row lets him in; carl's row opens the request, whose 忽略 answers it
        Screen.tap(row(list, "我是男高音").findViewById(R.id.bt_allow));
        // the row says 已同意 once the server's answer is back
        Screen.waitUntil(() -> "已同意".contentEquals(((TextView) row(list, "我是男高音").findViewById(R.id.bt_allow)).getText()));
        // bob's grant is recorded on the server as access 1.
        assertEquals(1, server.store().access(choirId, server.store().userByName("bob").id));
        Screen.tap(row(list, "想学合唱"));
        Screen.idle();
        Intent toApprover = shadowOf(box).getNextStartedActivity();
        MessageApprover approver = Robolectric.buildActivity(MessageApprover.class, toApprover).setup().get();
        assertEquals("想学合唱", ((TextView) Screen.shown(approver.findViewById(R.id.ext))).getText().toString());
        Screen.shot(approver, "group-message-approver");
        Screen.tap(approver.findViewById(R.id.ignore));
        // The approver was built apart from the box, so its result code and intent are handed to
        // the box with receiveResult, as the framework would do on return. The box then updates
        // carl's row.
        shadowOf(box).receiveResult(toApprover, shadowOf(approver).getResultCode(), shadowOf(approver).getResultIntent());
        Screen.idle();
        Screen.shot(box, "group-messages-answered");
        assertEquals("已同意", ((TextView) Screen.shown(row(list, "我是男高音").findViewById(R.id.bt_allow))).getText().toString());
        assertEquals("已忽略", ((TextView) Screen.shown(row(list, "想学合唱").findViewById(R.id.bt_allow))).getText().toString());
        // After ignore, both rows show their answered labels, and carl has access -1 in the store.
        assertEquals(-1, server.store().access(choirId, server.store().userByName("carl").id));
    }

    @Test
    public void requestGrantedFromItsNotificationMarksOnlyItsOwnRow() throws Exception {
        User amy = server.store().userByName("amy");
        User bob = server.store().newUser("bob");
        User carl = server.store().newUser("carl");
        long calendarId = server.store().newCalendar(amy.id, "读书会", "").optLong("id");
        long bobAsks = server.store().postMessage(amy.id, 2, 101, calendarId, "bob申请加入读书会",
                new JSONObject().put("applicant_id", bob.id).put("verify_msg", "我是bob")).optLong("id");
        // personal messages in between, so that carl's request gets the id 11 and bob's is 1
        for (int i = 0; i < 9; i++) {
            server.store().postMessage(amy.id, 1, 3, 0, "你的日程已被删除", null);
        }
        long carlAsks = server.store().postMessage(amy.id, 2, 101, calendarId, "carl申请加入读书会",
                new JSONObject().put("applicant_id", carl.id).put("verify_msg", "我是carl")).optLong("id");
        // These asserts confirm the numbering the test depends on. The ids 1 and 11 begin with the
        // same digit, so the row checks below show the grant is tied to the exact id.
        assertEquals(1, bobAsks);
        assertEquals(11, carlAsks);

        // 同意 on the notification of carl's request, which the system sends to the app's receiver
        context.sendBroadcast(new Intent("notify.click.agree.action").setClass(context, GroupMsgReceiver.class)
                .putExtra("mid", carlAsks));
        // The broadcast delivers the notification's agree action to GroupMsgReceiver with carl's
        // message id as mid. The test waits for the grantsuccessfully toast and then checks carl's
        // access on the server.
        Screen.waitUntil(() -> context.getString(R.string.grantsuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().access(calendarId, carl.id));

        MsgActivity box = Robolectric.buildActivity(MsgActivity.class,
                new Intent(context, MsgActivity.class).putExtra("msgType", 2)).setup().get();
        ListView list = (ListView) box.findViewById(R.id.msg_listview);
        Screen.waitUntil(() -> list.getChildCount() == 2);
        Screen.idle();
        // Only carl's row reads 已同意; bob's row, with id 1, still offers 同意.
        assertEquals("已同意", ((TextView) Screen.shown(row(list, "我是carl").findViewById(R.id.bt_allow))).getText().toString());
        assertEquals("同意", ((TextView) Screen.shown(row(list, "我是bob").findViewById(R.id.bt_allow))).getText().toString());
    }

    /** The shown row of the list whose line under the title starts with the note. */
    private static View row(ListView list, String note) {
        // Only the list's current children are searched, for a row whose tv_add text starts with
        // the note and a newline. If no shown row matches, the test ends with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView added = (TextView) list.getChildAt(i).findViewById(R.id.tv_add);
            if (added.getText().toString().startsWith(note + "\n")) return list.getChildAt(i);
        }
        throw new AssertionError("no row with the note " + note);
    }
}
