package com.sollerix.birthday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.sollerix.coco.R;
import com.sollerix.stubserver.BlessingTemplateHandler;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A wish is picked from the server's templates and handed to the messaging app by SMS. */
@RunWith(RobolectricTestRunner.class)
public class SendBlessingJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.store().table(BlessingTemplateHandler.TABLE).put("朋友",
                new JSONObject("{texts:['生日快乐，天天开心！','愿你心想事成']}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void sendsAServerTemplateBySms() throws Exception {
        Intent open = new Intent(context, SendBlessingActivity.class).putExtra("sendWay", 1);
        SendBlessingActivity send = Robolectric.buildActivity(SendBlessingActivity.class, open).setup().get();
        send.findViewById(R.id.blessing_template).performClick();
        Intent toTemplates = shadowOf(send).getNextStartedActivity();

        final BlessingTemplateActivity templates = Robolectric.buildActivity(BlessingTemplateActivity.class, toTemplates).setup().get();
        final ExpandableListView list = (ExpandableListView) templates.findViewById(R.id.list);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        View child = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
        list.performItemClick(child, 2, 0);
        assertTrue(templates.isFinishing());
        shadowOf(send).receiveResult(toTemplates, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertEquals("愿你心想事成", send.contentEdit.getText().toString());

        send.findViewById(R.id.send_button).performClick();
        buttonWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                context.getString(R.string.alert_dialog_ok)).performClick();
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("愿你心想事成", sms.getStringExtra("sms_body"));
    }
}
