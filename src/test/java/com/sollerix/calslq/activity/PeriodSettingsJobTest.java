package com.sollerix.calslq.activity;

import static com.sollerix.coco.Screen.shot;
import static com.sollerix.coco.Screen.tap;
import static com.sollerix.coco.Screen.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.calslq.util.PeriodConstants;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

/**
 * From the more tab's 生理期 and the month view's edit button: the last period date is turned on the picker's month and
 * day wheels, saving the settings stores them, fills calendar -3 with the server's safe-period entries from that day,
 * and the month shows today's phase and the four day types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodSettingsJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int pixelsOf(Bitmap shot, int color) {
        int n = 0;
        for (int y = 0; y < shot.getHeight(); y++)
            for (int x = 0; x < shot.getWidth(); x++)
                if (shot.getPixel(x, y) == color) n++;
        return n;
    }

    /** Touches the last period row as a finger does (it opens the picker on the down); the picker's dialog. */
    private static Dialog openPicker(SLQSearchActivity settings) {
        View row = Screen.shown(settings.findViewById(R.id.shangciyuejingriqi_layout));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The picker's wheels in their order: year, month, day. */
    private static List<ListView> wheels(View view, List<ListView> found) {
        if (view instanceof ListView) found.add((ListView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            wheels(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** Turns the month and day wheels by the given rows (40 dp each), lets them settle, then 确定. */
    private static void pick(SLQSearchActivity settings, int months, int days, String shot) throws Exception {
        Dialog picker = openPicker(settings);
        List<ListView> wheels = wheels(picker.getWindow().getDecorView(), new ArrayList<ListView>());
        if (months != 0) Screen.turn(wheels.get(1), months, 40);
        if (days != 0) Screen.turn(wheels.get(2), days, 40);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shot(picker.getWindow().getDecorView(), shot);
        tapText(picker.getWindow().getDecorView(), "确定");
        assertNull(ShadowToast.getLatestToast());
    }

    private static String text(Calendar day) {
        return day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
    }

    @Test
    public void theLastPeriodIsTurnedOnTheWheelsAndTheMonthShowsTheDayTypes() throws Exception {
        // from the start: MainTab → 更多 → 生理期 → 编辑
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        tap(tab.findViewById(R.id.goto_four_layout));
        View more = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:3").getView();
        tap(more.findViewById(R.id.birth_slq_layout).findViewById(R.id.bottom_layout));
        SlqMonthActivity month = Robolectric.buildActivity(SlqMonthActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Button edit = (Button) month.findViewById(R.id.title_right_button);
        assertEquals("编辑", edit.getText().toString());
        tap(edit);
        SLQSearchActivity settings = Robolectric.buildActivity(SLQSearchActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        assertEquals("28  天", settings.cycleDaysText.getText().toString());

        // the month wheel a row back: a month ago (its last day where it is shorter)
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.MONTH, -1);
        pick(settings, -1, 0, "SlqLastPeriodPicker-month");
        assertEquals(text(picked), settings.lastPeriodText.getText().toString());
        // then the day wheel three rows, back (forward at the month's start)
        int rows = picked.get(Calendar.DAY_OF_MONTH) > 3 ? -3 : 3;
        picked.add(Calendar.DAY_OF_MONTH, rows);
        pick(settings, 0, rows, "SlqLastPeriodPicker-day");
        assertEquals(text(picked), settings.lastPeriodText.getText().toString());

        shot(settings.getWindow().getDecorView(), "SlqSettings");
        tap(settings.findViewById(R.id.title_right_button));
        // the server's days are stored together once its answer is back
        Screen.waitUntil(() -> !new ScheduleDao(context).getSchedulesOfCalendar(-3L).isEmpty());
        List<Schedule> entries = new ScheduleDao(context).getSchedulesOfCalendar(-3L);
        assertTrue(settings.isFinishing());
        assertEquals("0", context.getSharedPreferences(PeriodConstants.prefName, 0).getString("isDelete", "1"));
        // three cycles of period, safe, danger, ovulation, danger, safe, from the picked day
        assertEquals(18, entries.size());
        assertEquals("月经期", entries.get(0).getTitle());
        assertTrue("starts on the picked day", com.sollerix.coco.nd.CalendarUtils.isSameDay(
                entries.get(0).getStartDate(), picked.getTime()));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) month.findViewById(R.id.yuejingqi)).getText().toString().startsWith("今天 · "));
        // period, safe, danger and ovulation days each in their own colour
        Bitmap shot = shot(month.getWindow().getDecorView(), "SlqMonth");
        for (int color : new int[] {0xffe53935, 0xff43a047, 0xfffb8c00, 0xff8e24aa})
            assertTrue(Integer.toHexString(color), pixelsOf(shot, color) > 0);
    }
}
