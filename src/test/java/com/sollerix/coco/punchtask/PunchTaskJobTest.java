/*
 * Drives one punch task from the stub server's catalogue through creation, alarm editing, check-in
 * and sync, and compares the phone's task store with the server's per-user task table at each
 * stage. The setUp method signs gina in and puts task 101 in the catalogue before the test runs,
 * and the server started there is stopped in tearDown. The test first opens the alarm activity in
 * create mode, turns the time on the picker and saves, then opens the result activity on the same
 * id and taps check-in. Between the steps, idle lets background work and main-looper callbacks
 * finish before anything is asserted.
 */
package com.sollerix.coco.punchtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.view.dialog.picker.TimePicker;
import com.sollerix.stubserver.PunchTaskHandler;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A task is added from the server's catalogue with its alarm (its time turned on the picker), checked in today and synced. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PunchTaskJobTest {
    private StubServer server;
    private Context context;
    private User user;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        user = server.store().newUser("gina");
        user.setPassword("secret1");
        // The assertion halts setup unless sign-in answers "ok", so the test never runs with no
        // account.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "gina", Md5Util.md5("secret1"), false));
        // org.json's parser accepts the unquoted keys and single-quoted strings here; the alarm
        // covers days 0 to 4 at 06:30.
        server.store().table(PunchTaskHandler.CATALOG).put("101", new JSONObject(
                "{id:101,title:'早起',des:'每天七点前起床',pic:'http://pic.example/a.png',url:'http://tasks.example/101.html',"
                        + "alarm_doc:'该起床了',alarm:[{day:[0,1,2,3,4],time:'06:30'}],category:'健康'}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each round sleeps 30 ms of real time so other threads can progress, then advances the main
     * looper by 50 ms; for example, idle(60) gives about 1.8 s of real time and 3 s of looper
     * time.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private JSONArray serverCheckDates() throws Exception {
        // Rows are keyed by user id and task id, so a user with id 7 would have the key "7:101".
        JSONObject task = server.store().table(PunchTaskHandler.USER_TASKS).get(user.id + ":101");
        // This returns null while the server has no row for the task. If a row exists without
        // check_date, getJSONArray throws a JSONException.
        return task == null ? null : task.getJSONArray("check_date");
    }

    @Test
    public void addsChecksInAndSyncsATask() throws Exception {
        // The create operation asks the activity to build a new task from catalogue entry 101.
        Intent add = new Intent(context, PunchTaskSetAlarmAcitvity.class)
                .putExtra(PunchTaskManager.KEY_ID, 101L)
                .putExtra(PunchTaskManager.KEY_OPERATION, PunchTaskSetAlarmAcitvity.TYPE_CREATE);
        PunchTaskSetAlarmAcitvity setup = Robolectric.buildActivity(PunchTaskSetAlarmAcitvity.class, add).setup().get();
        // The title assertion below depends on this wait, since taskItem is only filled once the
        // catalogue entry has been loaded.
        idle(60);
        assertEquals("早起", setup.taskItem.getTitle());
        Screen.tap(setup.findViewById(R.id.time_layout));
        // The tap on time_layout must have opened this dialog, or the cast fails.
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog();
        // Turning the hour wheel moves the catalogue's 06:30 to the 07:30 asserted after saving.
        Screen.turn(picker.findViewById(R.id.hour), 1, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));
        Screen.tap(setup.findViewById(R.id.right_button));
        idle(60);

        TaskItem saved = PunchTaskManager.getTask(context, 101);
        assertNotNull(saved);
        assertEquals("07:30", saved.getTime());
        // The count of 5 matches the catalogue's days 0 to 4, which the time change left
        // untouched.
        assertEquals(5, saved.getDays().size());
        // A non-null row shows that saving also uploaded the task.
        assertNotNull("the new task reached the server", serverCheckDates());

        Intent open = new Intent(context, PunchCardResultActivity.class).putExtra(PunchTaskManager.KEY_ID, 101L);
        PunchCardResultActivity result = Robolectric.buildActivity(PunchCardResultActivity.class, open).setup().get();
        Screen.tap(result.findViewById(R.id.check));
        idle(60);

        int today = result.getTodayDate();
        assertTrue(PunchTaskManager.isCheckedToday(PunchTaskManager.getTask(context, 101).getCheckDates()));
        assertEquals("1", result.countView.getText().toString());
        // After the single check-in, the result page is expected to mark entry 13 of its day
        // array.
        assertTrue(result.checkedDays[13]);
        assertEquals(today, serverCheckDates().getInt(0));
        // An empty sync state is what the test expects once the check-in has reached the server.
        assertEquals("", PunchTaskManager.getTask(context, 101).getSyncState());
    }
}
