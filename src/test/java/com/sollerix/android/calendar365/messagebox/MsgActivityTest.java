package com.sollerix.android.calendar365.messagebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal message box: messages fetched from the server, listed, opened and marked read. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        server.store().newUser("amy").setPassword("secret1");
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
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("你的日程已被删除", activity.adapter.getMessage(0).getTitle());

        activity.handleItemClick(0);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgResponse.class.getName(), opened.getComponent().getClassName());
        assertEquals("你的日程已被删除", opened.getStringExtra("wording"));
        assertTrue(activity.adapter.getMessage(0).isRead());
        assertEquals(0, MessageManager.getInstance(context).getUnreadCount());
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

        approver.findViewById(R.id.approve).performClick();
        for (int i = 0; i < 100 && !approver.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(1, server.store().access(calendarId, bob.id));
        assertEquals(1, shadowOf(approver).getResultIntent().getIntExtra("acceptType", -1));
    }
}
