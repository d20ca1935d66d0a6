package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking whom to remind of a group schedule: the members come from the server, the pick goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleRemindJobTest {
    private StubServer server;

    @After
    public void tearDown() {
        ScheduleRemindAcriviry.clearCache();
        server.stop();
    }

    @Test
    public void membersOfTheGroupCalendarArePickedAndReturned() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        User owner = server.store().newUser("frank");
        owner.setPassword("secret1");
        User member = server.store().newUser("lily");
        member.nick = "莉莉";
        server.store().setAccess(owner.calendarId, member.id, 1);
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "frank", Md5Util.md5("secret1"), false));

        ScheduleRemindAcriviry picker = Robolectric.buildActivity(ScheduleRemindAcriviry.class,
                new Intent(context, ScheduleRemindAcriviry.class).putExtra("id", owner.calendarId)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.schedule_remind_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, list.getAdapter().getCount());
        Screen.tapItem(list, 0);
        Screen.idle();
        Screen.tap(picker.findViewById(R.id.title_right_button));

        @SuppressWarnings("unchecked")
        ArrayList<ScheduleUser> picked = (ArrayList<ScheduleUser>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("remind_list");
        assertEquals(1, picked.size());
        assertEquals(member.id, picked.get(0).getUserId());
    }
}
