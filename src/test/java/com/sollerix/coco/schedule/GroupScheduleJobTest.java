package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Adding a schedule to a group calendar from its manage button (GroupScheduleActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupScheduleJobTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newGroupScheduleIsSavedOnTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        User owner = server.store().newUser("frank");
        owner.setPassword("secret1");
        long cid = server.store().newCalendar(owner.id, "读书群", "").optLong("id");
        server.store().setAccess(cid, owner.id, 3);
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "frank", Md5Util.md5("secret1"), false));

        GroupScheduleActivity activity = Robolectric.buildActivity(GroupScheduleActivity.class,
                new Intent(context, GroupScheduleActivity.class).putExtra("calendar", cid)
                        .putExtra("starttime", System.currentTimeMillis())).setup().get();
        GroupScheduleFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof GroupScheduleFragment)
                fragment = (GroupScheduleFragment) f;
        Screen.type(fragment.noteEdit, "读书分享会");
        Screen.tap(activity.findViewById(R.id.title_right_text));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject saved = null;
        for (JSONObject s : server.store().schedules.values())
            if (s.optLong("cid") == cid)
                saved = s;
        assertEquals("读书分享会", saved.getString("title"));
    }
}
