/*
 * Sends a push-message broadcast twice and checks how the app reacts. Each time it expects
 * AlarmService to be started with the GET_NOTIFY action and a notification with id 1239874. With
 * msgType 1 in the custom content, the notification's tap target is the message box. Without
 * custom content, it is the Login screen.
 */
package com.sollerix.coco.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.android.calendar365.messagebox.MsgActivity;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.Login;
import com.sollerix.coco.services.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message: the app polls for news and posts a notification that opens the message box. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    @Test
    public void aMessagePushPollsAndNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        // The database provider is registered under the app's authority before any broadcast is
        // handled.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
        push.putExtra("title", "新消息");
        push.putExtra("content", "小明邀请你加入日历");
        push.putExtra("custom_content", "{\"msgType\":1}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // Started services are recorded in order, so the first one taken here must be the poll.
        Intent poll = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), poll.getComponent().getClassName());
        assertEquals("coco.action.GET_NOTIFY", poll.getAction());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes use this same id, so the second notification replaces the first one and is
        // read back under the id at 349.
        Notification shown = shadowOf(nm).getNotification(1239874);
        assertNotNull(shown);
        assertEquals("小明邀请你加入日历", shadowOf(shown).getContentText().toString());
        // The pending intent's saved intent names the screen that opens when the notification is
        // tapped.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MsgActivity.class.getName(), open.getComponent().getClassName());

        // A plain push without custom content opens the start screen.
        push.removeExtra("custom_content");
        // The same intent is sent again, still with its title and content, but with no
        // custom_content extra.
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        open = shadowOf(shadowOf(nm).getNotification(1239874).contentIntent).getSavedIntent();
        assertEquals(Login.class.getName(), open.getComponent().getClassName());
    }
}
