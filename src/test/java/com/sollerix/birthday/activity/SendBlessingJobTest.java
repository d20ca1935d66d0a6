/*
 * Drives SendBlessingActivity, BlessingTemplateActivity and BirthdayActivity, each built on its
 * own by Robolectric, and hands the intent one of them starts to the next by hand. The stub server
 * is started before each test and stopped after it, and it serves the single template group that
 * the template list loads. The WeChat flag is a system property, cleared after each test so it
 * does not carry over to other tests. The "sendWay" extra picks the channel: as the tests map it,
 * 0 goes to WeChat and 1 to SMS.
 */
package com.sollerix.birthday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.logic.AlarmScheduler;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.stubserver.BlessingTemplateHandler;
import com.sollerix.stubserver.StubServer;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Wishes for today's birthday go by WeChat, SMS or a call; a wish is picked from the server's templates and sent by SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendBlessingJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        // One group of two wishes: the template list is expected to show exactly this group, and
        // the SMS test picks its second text.
        server.store().table(BlessingTemplateHandler.TABLE).put("朋友",
                new JSONObject("{texts:['生日快乐，天天开心！','愿你心想事成']}"));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wechat.installed");
    }

    @Test
    public void sendsAServerTemplateBySms() throws Exception {
        // sendWay 1 opens the activity in its SMS mode, so sending below ends in an ACTION_SENDTO
        // intent.
        Intent open = new Intent(context, SendBlessingActivity.class).putExtra("sendWay", 1);
        SendBlessingActivity send = Robolectric.buildActivity(SendBlessingActivity.class, open).setup().get();
        Screen.tap(send.findViewById(R.id.blessing_template));
        Intent toTemplates = shadowOf(send).getNextStartedActivity();

        final BlessingTemplateActivity templates = Robolectric.buildActivity(BlessingTemplateActivity.class, toTemplates).setup().get();
        final ExpandableListView list = (ExpandableListView) templates.findViewById(R.id.list);
        // The templates arrive from the server after setup, so the list is polled until its
        // adapter holds the single group.
        Screen.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        // the group's second wish, below the group's row
        Screen.tapItem(list, 2);
        Screen.idle();
        assertTrue(templates.isFinishing());
        // The two activities were built apart, so the template list's result is delivered to the
        // sender by hand; this is what fills contentEdit with the picked wish.
        shadowOf(send).receiveResult(toTemplates, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertEquals("愿你心想事成", send.contentEdit.getText().toString());

        Screen.tap(send.findViewById(R.id.send_button));
        // Sending first asks for confirmation, and tapping OK in the latest dialog lets the SMS
        // intent go out.
        Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.alert_dialog_ok));
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("愿你心想事成", sms.getStringExtra("sms_body"));
    }

    /** Taps today's row in the birthday book, then the send way at the position in the chooser. */
    private static void chooseSendWay(BirthdayActivity book, int position) throws Exception {
        ListView list = (ListView) book.findViewById(R.id.list);
        // Child 0 is the only row, today's birthday; its R.id.right part opens the chooser.
        Screen.tap(list.getChildAt(0).findViewById(R.id.right));
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.shot(chooser, "BirthdaySendWay");
        ListView ways = (ListView) chooser.findViewById(R.id.dialog_list);
        // Three ways are listed, and the test uses positions 0, 1 and 2 for WeChat, SMS and call.
        assertEquals(3, ways.getChildCount());
        Screen.tapItem(ways, position);
        Screen.idle();
    }

    @Test
    public void eachSendWayStartsItsApp() throws Exception {
        // Set before the birthday book is built.
        System.setProperty("wechat.installed", "true");
        BirthdayTestSupport.freshBirthdayStore();
        Calendar born = Calendar.getInstance();
        // Twenty years back to the day, so the birthday falls today.
        born.add(Calendar.YEAR, -20);
        assertTrue(AlarmScheduler.getInstance(context).addBirthday(BirthdayTestSupport.solarBirthday("李雷", born, 0)));
        final BirthdayActivity book = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        final ListView list = (ListView) book.findViewById(R.id.list);
        // The book fills its rows after setup, so the test waits for the one row before tapping
        // it.
        Screen.waitUntil(() -> list.getChildCount() == 1);

        chooseSendWay(book, 0);
        // Each getNextStartedActivity call removes the intent it returns, so after each choice it
        // sees only what that choice started.
        Intent toWeChat = shadowOf(book).getNextStartedActivity();
        assertEquals(0, toWeChat.getIntExtra("sendWay", -1));
        SendBlessingActivity send = Robolectric.buildActivity(SendBlessingActivity.class, toWeChat).setup().get();
        Screen.tap(send.findViewById(R.id.send_button));
        assertEquals("com.sollerix.coco.wxapi.WXEntryActivity",
                shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        chooseSendWay(book, 1);
        Intent toSms = shadowOf(book).getNextStartedActivity();
        assertEquals(SendBlessingActivity.class.getName(), toSms.getComponent().getClassName());
        assertEquals(1, toSms.getIntExtra("sendWay", -1));

        chooseSendWay(book, 2);
        // The call way dials straight from the book, without a SendBlessingActivity in between.
        assertEquals(Intent.ACTION_DIAL, shadowOf(book).getNextStartedActivity().getAction());
    }
}
