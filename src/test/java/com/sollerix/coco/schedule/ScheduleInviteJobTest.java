package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.funambol.android.sync.AccountSyncer;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Inviting to a personal schedule (detail → 邀请): the server makes the join link from the synced schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleInviteJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ScheduleDao dao;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        server.store().newUser("hana").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "hana", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Saves a new schedule in the editor; the detail page it opens. */
    private Intent create(String title) {
        AllEdit edit = Robolectric.buildActivity(AllEdit.class, new Intent(context, AllEdit.class)
                .putExtra("calendar", dao.getPrimaryCalendarId())).setup().get();
        for (Fragment f : edit.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment)
                ((ScheduleFragment) f).noteEdit.setText(title);
        edit.findViewById(R.id.title_right_text).performClick();
        return shadowOf(edit).getNextStartedActivity();
    }

    /** Taps 邀请 on the detail page; the share screen it opens, or null. */
    private Intent invite(Intent detail) throws Exception {
        SchedulePreviewActivity preview = Robolectric.buildActivity(SchedulePreviewActivity.class, detail).setup().get();
        View invite = preview.findViewById(R.id.lay_share);
        assertTrue(invite.isShown() && invite.getWidth() > 0 && invite.getHeight() > 0);
        ShadowToast.reset();
        invite.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(preview).peekNextStartedActivity() != null);
        return shadowOf(preview).getNextStartedActivity();
    }

    @Test
    public void eachSyncedScheduleGetsItsJoinLinkAndAnUnknownOneFails() throws Exception {
        Intent meeting = create("周会");
        Intent reading = create("读书");
        // the sync that the app runs after a change
        new AccountSyncer(context).startSync(true, false, false, false);
        waitUntil(() -> !"n".equals(dao.getScheduleById(meeting.getLongExtra("id", 0)).getSyncState())
                && !"n".equals(dao.getScheduleById(reading.getLongExtra("id", 0)).getSyncState()));

        for (Intent detail : new Intent[] {meeting, reading}) {
            Schedule schedule = dao.getScheduleById(detail.getLongExtra("id", 0));
            Intent share = invite(detail);
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            assertEquals("coco://open/schedule?action=join&cid=" + server.store().userByName("hana").calendarId + "&scheduleUuid="
                    + schedule.getUuid(), share.getStringExtra("link"));
            assertEquals(schedule.getTitle(), share.getStringExtra("title"));
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(schedule.getStartDate2()),
                    share.getStringExtra("content"));
        }

        // a schedule the server never got
        Schedule local = new Schedule();
        local.setCalendarId(dao.getPrimaryCalendarId());
        local.setTitle("未同步");
        local.setStartDate(new Date());
        local.setUuid("never-synced");
        local.setSyncState("");
        long id = dao.insertSchedule(local);
        assertEquals(null, invite(new Intent(context, SchedulePreviewActivity.class).putExtra("id", id)));
        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
    }
}
