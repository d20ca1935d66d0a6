/*
 * Plays two phones of one account on one device. setUp signs sam in against a fresh StubServer.
 * The first half creates a schedule and syncs it up. Then the local schedule and alarm tables and
 * the syncPref preferences are wiped, and a second sync brings the schedule back down as on a new
 * phone. Checks go through the server's per-user sync table, the decoded protobuf payload,
 * AlarmManager's next alarm and the detail screen reached through
 * ScheduleNoteSearchJobTest.search. Native graphics let views draw as on a device when Screen.shot
 * captures that screen.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.proto.RiliProtos$ProtoSchedule;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.schedule.ScheduleFragment;
import com.sollerix.coco.schedule.SchedulePreviewActivity;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;

import java.util.Map;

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

/** Sync (更多 → 同步): a schedule and its reminder go from one phone through the server to another of the same account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleSyncJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        server = StubServer.start();
        server.store().newUser("sam").setPassword("secret1");
        // A non-ok answer stops the test in setUp, before any sync is tried.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "sam", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A returning user's main screen. */
    private static MainTab home() throws Exception {
        TestDevice.finishQueuedTasks();
        return Robolectric.buildActivity(MainTab.class).setup().get();
    }

    private static void tapSync(MainTab tab) {
        // The sync row is on the more tab, so the tab switch comes first.
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        Screen.tap(tab.findViewById(R.id.sync_layout));
    }

    @Test
    public void aScheduleKeepsItsReminderFromOnePhoneToTheOther() throws Exception {
        // phone A: + on the home tab, a title and a start a year on, saved with the new schedule's reminder (提前10分钟)
        MainTab a = home();
        Screen.tap(a.findViewById(R.id.add));
        AllEdit edit = Robolectric.buildActivity(AllEdit.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Screen.tapText(edit.getWindow().getDecorView(), "跳过");
        Screen.tap(edit.findViewById(R.id.start_time_layout));
        Dialog picker = ShadowDialog.getLatestDialog();
        // One step on the year wheel gives a start a year from now, so both the start and its
        // reminder ten minutes before lie in the future.
        Screen.turn(picker.findViewById(R.id.year), 1, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));
        // The editor already shows the default reminder before saving; the detail page is later
        // searched for the same text with a colon added.
        assertNotNull(Screen.find(edit.getWindow().getDecorView(), "提前10分钟"));
        // The title field belongs to ScheduleFragment, so the editor's fragments are scanned to
        // find it.
        for (Fragment f : edit.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment)
                Screen.type(((ScheduleFragment) f).noteEdit, "牙医复诊");
        Screen.tap(edit.findViewById(R.id.title_right_text));
        ScheduleDao dao = new ScheduleDao(context);
        // The saved schedule supplies the uuid and start date that every later check uses.
        Schedule made = dao.getScheduleById(shadowOf(edit).getNextStartedActivity().getLongExtra("id", 0));

        tapSync(a);
        // The server keeps sync rows in a table named after the user's id, keyed by schedule uuid.
        Map<String, JSONObject> kept = server.store().table("syncml:" + server.store().userByName("sam").id + ":schedule");
        // Waits until the schedule is on the server and the sync has stopped, so the wipe below
        // does not overlap a running sync.
        Screen.waitUntil(() -> kept.containsKey(made.getUuid()) && !SyncNotifier.getInstance().isSyncing()
                && !com.funambol.a.a.b.a());
        // The row's data field is Base64 text of a ProtoSchedule; decoding it shows the reminder
        // was sent, with type 10 on the first alarm.
        RiliProtos$ProtoSchedule sent = RiliProtos$ProtoSchedule.parseFrom(
                Base64.decode(kept.get(made.getUuid()).getString("data"), Base64.DEFAULT));
        assertEquals(10, sent.getAlarm(0).getType());

        // phone B: the same account, no data yet and no alarm set
        dao.clearTable("schedule");
        dao.clearTable("schedule_alarm");
        // Clearing syncPref as well as the tables means the next sync reuses nothing the first one
        // kept.
        context.getSharedPreferences("syncPref", Context.MODE_PRIVATE).edit().clear().commit();
        // Rescheduling from the now empty tables leaves no pending alarm, as the next lines check,
        // so any alarm found later comes from the download.
        AlarmScheduler.scheduleAll(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        tapSync(home());
        Screen.waitUntil(() -> dao.getScheduleByUuid(made.getUuid()) != null && shadowOf(alarms).peekNextScheduledAlarm() != null);
        // For example, a start at 09:00 gives a trigger at 08:50, since 10 * 60000 ms is ten
        // minutes.
        assertEquals(made.getStartDate().getTime() - 10 * 60000L, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

        // its detail page, from the list screen's search
        SearchScheduleNoteListActivity search = ScheduleNoteSearchJobTest.search("牙医复诊");
        // The search helper builds its own home tab; the count arrives later, so the test waits
        // for it.
        Screen.waitUntil(() -> "日程(1)".contentEquals(search.scheduleTitleButton.getText()));
        Screen.tapRow(Screen.shownOfType(search.getWindow().getDecorView(), ListView.class), "牙医复诊");
        Intent opened = shadowOf(search).getNextStartedActivity();
        SchedulePreviewActivity detail = Robolectric.buildActivity(SchedulePreviewActivity.class, opened).setup().get();
        // The detail page fills in after it is built, so the test waits for the reminder text
        // before taking the shot.
        Screen.waitUntil(() -> Screen.find(detail.getWindow().getDecorView(), "提前10分钟:") != null);
        Screen.shot(detail, "synced-schedule-detail");
    }
}
