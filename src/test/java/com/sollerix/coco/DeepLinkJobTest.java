package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links (LinkListener) hand the screens their values in the types the screens read. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent follow(String link, boolean hasCalendar) {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        if (hasCalendar)
            new ScheduleDao(context).createDefaultCalendar();
        LinkListener listener = Robolectric.buildActivity(LinkListener.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(listener).getNextStartedActivity();
    }

    @Test
    public void huangliLinkOpensTheAlmanacOnThatDay() {
        Intent next = follow("coco://open/huangli?time=1707537600000", true);
        assertEquals(HuangLiDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(1707537600000L, next.getLongExtra("date", 0));
    }

    @Test
    public void subscribeLinkOpensThatGroupCalendar() {
        Intent next = follow("coco://open/subscribe?action=join&calendarID=88", true);
        assertEquals(GroupCalendarViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(88L, next.getLongExtra("id", 0));
    }

    @Test
    public void linkWithoutAppDataFirstOpensLogin() {
        Intent next = follow("coco://open/huangli", false);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
