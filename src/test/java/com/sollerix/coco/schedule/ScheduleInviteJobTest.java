package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.funambol.android.sync.AccountSyncer;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.wxapi.WXEntryActivity;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;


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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Inviting to a personal schedule (detail → 邀请): the server makes the join link from the synced schedule; WeChat takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleInviteJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ScheduleDao dao;

    @Before
    public void setUp() throws Exception {
        // as at a process start: an earlier test's sync cut off by its end never cleared the static syncing flag
        ReflectionHelpers.setStaticField(SyncNotifier.class, "syncing", false);
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // a phone with storage, where the share keeps its picture, and with WeChat
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("wechat.installed", "true");
        server = StubServer.start();
        dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        server.store().newUser("hana").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "hana", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wechat.installed");
    }

    /** Saves a new schedule in the editor; the detail page it opens. */
    private Intent create(String title) {
        AllEdit edit = Robolectric.buildActivity(AllEdit.class, new Intent(context, AllEdit.class)
                .putExtra("calendar", dao.getPrimaryCalendarId())).setup().get();
        for (Fragment f : edit.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment)
                Screen.type(((ScheduleFragment) f).noteEdit, title);
        Screen.tap(edit.findViewById(R.id.title_right_text));
        return shadowOf(edit).getNextStartedActivity();
    }

    /** Taps 邀请 on the detail page; the share screen it opens, or null. */
    private Intent invite(SchedulePreviewActivity preview) throws Exception {
        ShadowToast.reset();
        Screen.tap(preview.findViewById(R.id.lay_share));
        Screen.waitUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(preview).peekNextStartedActivity() != null);
        return shadowOf(preview).getNextStartedActivity();
    }

    @Test
    public void anInviteOfflineFailsInsteadOfWaitingForTheSync() throws Exception {
        // the phone goes offline, then a schedule is saved: it stays unsynced
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent detail = create("周会");
        SchedulePreviewActivity preview = Robolectric.buildActivity(SchedulePreviewActivity.class, detail).setup().get();

        ShadowToast.reset();
        Screen.tap(preview.findViewById(R.id.lay_share));
        Screen.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void eachSyncedScheduleGetsItsJoinLinkAndOneTheServerLostFails() throws Exception {
        Intent meeting = create("周会");
        Intent reading = create("读书");
        // the sync that the app runs after a change
        new AccountSyncer(context).startSync(true, false, false, false);
        Screen.waitUntil(() -> !"n".equals(dao.getScheduleById(meeting.getLongExtra("id", 0)).getSyncState())
                && !"n".equals(dao.getScheduleById(reading.getLongExtra("id", 0)).getSyncState()));

        String[] results = {"邀请发送成功,等待小伙伴来参加！", "邀请发送成功！"};
        for (int i = 0; i < 2; i++) {
            Intent detail = i == 0 ? meeting : reading;
            Schedule schedule = dao.getScheduleById(detail.getLongExtra("id", 0));
            ActivityController<SchedulePreviewActivity> preview = Robolectric.buildActivity(SchedulePreviewActivity.class, detail).setup();
            Screen.shot(preview.get(), "schedule-detail-" + i);
            Intent share = invite(preview.get());
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            assertEquals("coco://open/schedule?action=join&cid=" + server.store().userByName("hana").calendarId + "&scheduleUuid="
                    + schedule.getUuid(), share.getStringExtra("link"));
            assertEquals(schedule.getTitle(), share.getStringExtra("title"));
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(schedule.getStartDate2()),
                    share.getStringExtra("content"));

            // the invite goes to WeChat (its stand-in answers at once), whose answer returns to the detail page
            ShareActivity sharing = Robolectric.buildActivity(ShareActivity.class, share).setup().windowFocusChanged(true).get();
            WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(sharing).getNextStartedActivity()).setup().get();
            preview.newIntent(shadowOf(answer).getNextStartedActivity()).windowFocusChanged(true);
            View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Screen.shot(shown, "invite-result-" + i);
            assertNotNull(Screen.find(shown, results[i]));
        }

        // invited again once the server no longer has it (deleted from another device): the invite (already one, so it
        // asks for no sync) gets no link; the syncs that the first invites asked for have sent their changes by then
        Screen.waitUntil(() -> dao.countUnsyncedSchedules() == 0 && !SyncNotifier.getInstance().isSyncing() && !com.funambol.a.a.b.a());
        Schedule gone = dao.getScheduleById(meeting.getLongExtra("id", 0));
        server.store().table("syncml:" + server.store().userByName("hana").id + ":schedule").remove(gone.getUuid());
        assertEquals(null, invite(Robolectric.buildActivity(SchedulePreviewActivity.class, meeting).setup().get()));
        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
    }
}
