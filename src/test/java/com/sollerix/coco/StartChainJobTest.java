/*
 * Walks the app's start chain under Robolectric: Main is built as the launcher would build it, its
 * started intent builds Login, and Login's next started intent must name MainTab. Each test seeds
 * a different prior state (nothing saved, a returning user, a trial account with its own calendar
 * and schedule) and checks what Login shows or does with it. setUp gives every test the app's
 * database provider and an active Wi-Fi network. The last test skips the screens and runs
 * AppInitTask directly, reading AlarmManager's next alarm afterwards.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.AppUpgrader;
import com.sollerix.coco.g.IntroPrefs;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: launcher Main → Login (splash, first-run guide, trial account) → MainTab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartChainJobTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The DAOs and the activities reach the database through this authority, so it must be
        // registered before any of them runs.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // The active network gets the "WIFI" type name, which Robolectric's default network lacks.
        TestDevice.onWifi(context);
    }

    /** Runs the main looper (and waits for background tasks) until the activity starts another. */
    private static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper clock 100 ms and sleeping 20 ms of real time
        // so background threads can post their results: at most 10 s of looper time and about 2 s
        // of real sleep.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(20);
        }
        // Returns null instead of failing, so a caller that reads the component then fails with a
        // NullPointerException.
        return null;
    }

    private Login startFromLauncher() throws InterruptedException {
        // Main must start Login during setup itself, with no looper time passing; Login is built
        // from that exact intent so it sees whatever Main put in it.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        return Robolectric.buildActivity(Login.class, toLogin).setup().get();
    }

    @Test
    public void firstRunShowsGuideThenOpensMainTabWithDefaultCalendar() throws Exception {
        // AppInitTask in the last test casts the context to CocoApp, which this check confirms
        // holds.
        assertEquals(CocoApp.class, context.getClass());
        Login login = startFromLauncher();
        assertEquals(View.VISIBLE, login.findViewById(R.id.guide_frame).getVisibility());
        assertNotNull(login.guideFragment.getView());
        // On a first run the guide is shown and nothing is started until the user leaves it.
        assertNull(shadowOf(login).getNextStartedActivity());

        // the guide's next button down to its last page, then its enter button
        View window = login.getWindow().getDecorView();
        // Taps next at most six times, giving each page a second of looper time to settle, until
        // the enter button is on screen. If it never appears, the tap after the loop gets null and
        // Screen.shown fails with "missing view".
        for (int page = 0; AppStart.onScreen(window, R.id.enter_bt_layout) == null && page < 6; page++) {
            Screen.tap(AppStart.onScreen(window, R.id.next_bt));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Screen.tap(AppStart.onScreen(window, R.id.enter_bt_layout));

        assertEquals(MainTab.class.getName(), nextStarted(login).getComponent().getClassName());
        // Leaving the guide creates the default calendar, and it becomes the primary one with id
        // 1.
        assertEquals(1L, new ScheduleDao(context).getPrimaryCalendarId());
    }

    @Test
    public void returningUserSeesSplashForItsDelayThenMainTab() throws Exception {
        new IntroPrefs(context).hide();
        new AppUpgrader(context).setShowNewGuide(false);
        new ScheduleDao(context).createDefaultCalendar();
        Login login = startFromLauncher();

        // Nothing is started 500 ms after Login's setup, but MainTab is started by 900 ms, so the
        // splash delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(login).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(MainTab.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trialAccountHandsItsDataToUserZeroBeforeMainTab() throws Exception {
        new IntroPrefs(context).hide();
        new AppUpgrader(context).setShowNewGuide(false);
        AccountInfo account = new AccountManager(context).getAccount();
        account.setUserId(42L);
        account.setAccountName("guest");
        account.save(context);
        ScheduleDao dao = new ScheduleDao(context);
        Calendar365 own = new Calendar365();
        own.setId(7L);
        own.setPrimary(true);
        // With the owner id 42 below, this makes calendar 7 and its schedule the trial user's own
        // data to be handed over.
        own.setAccessType(3);
        own.setSyncState("");
        own.setTitle("试用");
        own.setUuid("trial-7");
        own.setColor("#00c8ab");
        dao.addCalendar(own);
        Schedule schedule = new Schedule();
        schedule.setCalendarId(7L);
        schedule.setOwnerId(42L);
        schedule.setTitle("试用日程");
        schedule.setStartDate(new Date());
        schedule.setUuid("trial-s1");
        long scheduleId = dao.addSchedule(schedule);
        LoginHelper.setTrial(context, true);
        // Lists the shown calendar ids; 7 is the trial calendar that gets replaced.
        context.getSharedPreferences("calendarList", 0).edit().putString("id", "3,7").commit();

        Login login = startFromLauncher();

        // The handover happens before MainTab starts: the schedule moves from calendar 7 to
        // calendar 1 and from owner 42 to 0, calendar 7 is deleted, and in the id list "3,7"
        // becomes "3,1", with 7 replaced in place rather than removed.
        assertEquals(MainTab.class.getName(), nextStarted(login).getComponent().getClassName());
        Schedule moved = dao.getScheduleById(scheduleId);
        assertEquals(1L, moved.getCalendarId());
        assertEquals(0L, moved.getOwnerId());
        assertNull(dao.getCalendarById(7L));
        assertEquals(1L, dao.getPrimaryCalendarId());
        assertEquals("3,1", context.getSharedPreferences("calendarList", 0).getString("id", null));
        assertEquals(0L, new AccountManager(context).getAccount().getUserId());
        assertEquals(false, LoginHelper.isTrial(context));
    }
    @Test
    public void appInitReschedulesTheNextStoredAlarm() throws Exception {
        ScheduleDao dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        // The schedule starts an hour from now, and its alarm triggers 600 000 ms, ten minutes,
        // before that start.
        long start = System.currentTimeMillis() + 3600 * 1000L;
        Schedule schedule = new Schedule();
        schedule.setCalendarId(1L);
        schedule.setTitle("复诊");
        schedule.setStartDate(new Date(start));
        schedule.setUuid("init-1");
        long scheduleId = dao.addSchedule(schedule);
        ScheduleAlarm alarm = new ScheduleAlarm();
        alarm.setType(10);
        alarm.setScheduleId(scheduleId);
        alarm.setStartDate(new Date());
        alarm.setEndDate(new Date());
        alarm.setTriggerDate(new Date(start - 600 * 1000L));
        alarm.setFinishDate(new Date(start));
        alarm.setNote("n");
        new ScheduleAlarmHelper().insertAlarms(context, Collections.singletonList(alarm));

        // get() blocks until the task's background work ends, so the alarm is set before
        // AlarmManager is read.
        new AppInitTask((CocoApp) context, context).execute().get();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The rescheduled alarm keeps the stored trigger time, start minus ten minutes.
        assertEquals(start - 600 * 1000L, shadowOf(am).getNextScheduledAlarm().triggerAtTime);
    }
}
