package com.sollerix.calslq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.calslq.util.PeriodConstants;
import com.sollerix.coco.R;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saving the period settings stores them, fills calendar -3 with the server's safe-period entries and shows today's phase. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void savedSettingsFillTheSafePeriodCalendar() throws Exception {
        SLQSearchActivity settings = Robolectric.buildActivity(SLQSearchActivity.class).setup().get();
        assertEquals("28  天", settings.cycleDaysText.getText().toString());
        settings.findViewById(R.id.title_right_button).performClick();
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

        SlqMonthActivity month = Robolectric.buildActivity(SlqMonthActivity.class).setup().get();
        assertEquals("今天 · 月经期第1天", ((TextView) month.findViewById(R.id.yuejingqi)).getText().toString());
    }
}
