package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Deep links, sent as a browser sends them to LinkListener, open their screens with the values they name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DeepLinkJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves and runs one link and returns the activity LinkListener starts next; callers that
     * expect a dialog ignore the return value.
     */
    private Intent follow(String link, boolean hasCalendar) {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // hasCalendar decides whether app data exists; without it the link is expected to route to
        // Login.
        if (hasCalendar)
            new ScheduleDao(context).createDefaultCalendar();
        // as a browser sends it, and the system resolves it through the manifest's filter
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolution goes through the manifest's intent filters, so the check below also covers
        // the filter's scheme and category.
        ActivityInfo handler = context.getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(LinkListener.class.getName(), handler.name);
        // The resolved class is set explicitly, so Robolectric builds exactly the activity the
        // system chose.
        LinkListener listener = Robolectric.buildActivity(LinkListener.class,
                view.setClassName(handler.packageName, handler.name)).setup().get();
        return shadowOf(listener).getNextStartedActivity();
    }

    @Test
    public void huangliLinkOpensTheAlmanacOnThatDay() {
        Intent next = follow("coco://open/huangli?time=1707537600000", true);
        assertEquals(HuangLiDetail.class.getName(), next.getComponent().getClassName());
        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class, next).setup().get();
        // The expected day comes from the same millisecond value in the default time zone, so the
        // expected day of month follows whatever zone the test runs in.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(1707537600000L);
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)),
                ((TextView) Screen.shown(detail.dayView.findViewById(R.id.day))).getText().toString());
    }

    @Test
    public void subscribeLinkOpensThatGroupCalendar() {
        Intent next = follow("coco://open/subscribe?action=join&calendarID=88", true);
        assertEquals(GroupCalendarViewActivity.class.getName(), next.getComponent().getClassName());
        // The link's calendarID=88 arrives as the long extra "id"; 0 is only the fallback when the
        // extra is missing.
        assertEquals(88L, next.getLongExtra("id", 0));
    }

    @Test
    public void create2LinkAsksInAFramedDialogAndAcceptingAddsTheSchedule() {
        follow("coco://open/schedule?action=create2&title=%E5%A4%8D%E8%AF%8A&time=2026-03-10%2009:30&srcName=%E5%8C%BB%E9%99%A2", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message embeds the link's srcName value.
        assertEquals("医院要为您添加一条日程，是否接受？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // the dialog draws its own frame over the transparent window
        assertNotNull(dialog.findViewById(R.id.dialog_layout).getBackground());
        View accept = dialog.findViewById(R.id.positiveButton);
        Screen.tap(accept);

        Calendar day = Calendar.getInstance();
        // Noon of the linked day selects that day's schedules whatever their time; the start is
        // then compared at exactly 09:30:00.000, as the link's time gives it.
        day.set(2026, Calendar.MARCH, 10, 12, 0);
        Schedule added = new ScheduleDao(context).getSchedulesForDay(day.getTime()).get(0);
        assertEquals("复诊", added.getTitle());
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTime(), added.getStartDate());
    }

    @Test
    public void create2LinkWithAPercentSignInTheTitleAddsTheScheduleAsWritten() {
        // The title carries %25, which must come out as a single literal percent sign, so the link
        // has to be decoded exactly once.
        follow("coco://open/schedule?action=create2&title=%E6%8A%98%E6%89%A3%2050%25&time=2026-03-10%2009:30&srcName=%E5%95%86%E5%9C%BA", true);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 10, 12, 0);
        assertEquals("折扣 50%", new ScheduleDao(context).getSchedulesForDay(day.getTime()).get(0).getTitle());
    }

    @Test
    public void linkWithoutAppDataFirstOpensLogin() {
        // No default calendar is created here, so the link arrives before any app data exists.
        Intent next = follow("coco://open/huangli", false);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
