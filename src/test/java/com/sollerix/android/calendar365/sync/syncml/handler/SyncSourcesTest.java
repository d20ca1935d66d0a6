/*
 * Checks that a schedule and a note made on the phone reach a stub sync server and come back after
 * the phone's tables and sync preferences are wiped. setUp starts the server, creates user sam,
 * and logs in through AccountManager, and tearDown stops the server. The test writes both items
 * through their DAOs and calls the sync entry point. It then polls until the server tables hold
 * both UUIDs and both local rows have an empty sync state. Finally it clears the local data, calls
 * the entry point again, polls until both rows return, and compares their fields.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Schedules and notes sent by the sync sources and brought back on an empty phone by a slow sync. */
@RunWith(RobolectricTestRunner.class)
public class SyncSourcesTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The database provider is registered under this authority before the login, so calls the
        // login and the DAOs make through a content resolver reach it.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        server.store().newUser("sam").setPassword("secret1");
        // The server stores the plain password while the login is given its MD5 hash; any result
        // other than "ok" fails setUp before the test body runs.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "sam", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test throws, so a failed test still stops its server.
        server.stop();
    }

    @Test
    public void scheduleAndNoteRoundTripThroughTheServer() throws Exception {
        final ScheduleDao dao = new ScheduleDao(context);
        final NoteDao notes = new NoteDao(context);
        Schedule schedule = new Schedule();
        // Tying the schedule to the primary calendar lets the last assertions check that the
        // calendar id survives the round trip.
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("周会");
        schedule.setStartDate(new Date(1704074400000L));
        schedule.setDuration(3600);
        schedule.setRepeatType(7);
        schedule.setRepeatFrequency(1);
        schedule.setRepeatDay("MON:WED");
        schedule.setUuid("sched-1");
        dao.addSchedule(schedule);
        Note note = new Note();
        note.setTitle("买牛奶");
        note.setModified(new Date());
        // "n" is a non-empty sync state, unlike the empty one the first wait treats as sent.
        note.setSyncState("n");
        note.setUuid("note-1");
        notes.insertNote(note);

        // SyncReceiver may ask for one more sync on the tables' update broadcasts: wait for what stays, the items on
        // the server and marked sent on the phone
        new com.funambol.a.a.b(context).a(true, true, false, false);
        // The server's table names are built from this user's id plus the source name, e.g.
        // "syncml:" + id + ":note".
        final User sam = server.store().userByName("sam");
        Screen.waitUntil(() -> server.store().table("syncml:" + sam.id + ":schedule").containsKey("sched-1")
                && server.store().table("syncml:" + sam.id + ":note").containsKey("note-1")
                && "".equals(dao.getScheduleByUuid("sched-1").getSyncState())
                && "".equals(notes.findByUuid("note-1").getSyncState()));

        // The same account on a phone with empty tables: a slow sync brings both back.
        dao.clearTable("schedule");
        // Schedules and notes are emptied by two different DAO methods, clearTable and resetTable.
        notes.resetTable("note");
        // The sync preferences are cleared along with the tables, so nothing kept from the first
        // sync is left on the phone.
        context.getSharedPreferences("syncPref", Context.MODE_PRIVATE).edit().clear().commit();
        new com.funambol.a.a.b(context).c();
        Screen.waitUntil(() -> dao.getScheduleByUuid("sched-1") != null && notes.findByUuid("note-1") != null);

        Schedule back = dao.getScheduleByUuid("sched-1");
        assertEquals("周会", back.getTitle());
        assertEquals("MON:WED", back.getRepeatDay());
        // The start time is compared to the millisecond, so any rounding on the way out or back
        // fails here.
        assertEquals(1704074400000L, back.getStartDate().getTime());
        assertEquals(dao.getPrimaryCalendarId(), back.getCalendarId());
        assertEquals("买牛奶", notes.findByUuid("note-1").getTitle());
    }
}
