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
import android.widget.Button;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.calslq.util.PeriodConstants;
import com.sollerix.coco.R;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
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
 * From the month view's edit button: today is taken as the last period date, saving the settings stores them, fills
 * calendar -3 with the server's safe-period entries, and the month shows today's phase and the four day types.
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

    @Test
    public void todayIsTakenAsTheLastPeriodAndTheMonthShowsTheDayTypes() throws Exception {
        SlqMonthActivity month = Robolectric.buildActivity(SlqMonthActivity.class).setup().get();
        Button edit = (Button) month.findViewById(R.id.title_right_button);
        assertEquals("编辑", edit.getText().toString());
        tap(edit);
        SLQSearchActivity settings = Robolectric.buildActivity(SLQSearchActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        assertEquals("28  天", settings.cycleDaysText.getText().toString());

        // a minute later the user picks today in the last period date's wheels
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        View lastPeriod = settings.findViewById(R.id.shangciyuejingriqi_layout);
        assertTrue(lastPeriod.isShown() && lastPeriod.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        lastPeriod.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        lastPeriod.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        shot(picker.getWindow().getDecorView(), "SlqLastPeriodPicker");
        tapText(picker.getWindow().getDecorView(), "确定");
        assertNull(ShadowToast.getLatestToast());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月"
                + today.get(Calendar.DAY_OF_MONTH) + "日", settings.lastPeriodText.getText().toString());

        shot(settings.getWindow().getDecorView(), "SlqSettings");
        tap(settings.findViewById(R.id.title_right_button));
        List<Schedule> entries = null;
        for (int i = 0; i < 60; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            entries = new ScheduleDao(context).getSchedulesOfCalendar(-3L);
            if (entries.size() > 0) break;
        }
        assertTrue(settings.isFinishing());
        assertEquals("0", context.getSharedPreferences(PeriodConstants.prefName, 0).getString("isDelete", "1"));
        // three cycles of period, safe, danger, ovulation, danger, safe
        assertEquals(18, entries.size());
        assertEquals("月经期", entries.get(0).getTitle());
        assertTrue("starts today", com.sollerix.coco.nd.CalendarUtils.isSameDay(
                entries.get(0).getStartDate(), new java.util.Date()));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今天 · 月经期第1天", ((TextView) month.findViewById(R.id.yuejingqi)).getText().toString());
        // period, safe, danger and ovulation days each in their own colour
        Bitmap shot = shot(month.getWindow().getDecorView(), "SlqMonth");
        for (int color : new int[] {0xffe53935, 0xff43a047, 0xfffb8c00, 0xff8e24aa})
            assertTrue(Integer.toHexString(color), pixelsOf(shot, color) > 0);
    }
}
