package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.huangli.data.HuangliDao;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The almanac day (HuangLiDetail) as a deep link opens it, and its day buttons. */
@RunWith(RobolectricTestRunner.class)
public class HuangliJobTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private static String text(HuangLiDetail detail, int id) {
        return ((TextView) detail.dayView.findViewById(id)).getText().toString();
    }

    @Test
    public void huangliLinkOpensThatDayAndTheButtonsMoveByOneDay() {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.FEBRUARY, 10, 12, 0, 0);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("coco://open/huangli?time=" + day.getTimeInMillis()));
        LinkListener listener = Robolectric.buildActivity(LinkListener.class, link).setup().get();
        Intent toDetail = shadowOf(listener).getNextStartedActivity();
        assertEquals(HuangLiDetail.class.getName(), toDetail.getComponent().getClassName());

        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class, toDetail).setup().get();
        assertEquals("10", text(detail, R.id.day));
        assertEquals("公元2024年2月", text(detail, R.id.time_title_text));
        String yi = new HuangliDao().getDayInfo(20240210, context).getYi();
        assertFalse(yi.isEmpty());
        assertEquals(yi.replace("结婚", "嫁娶").replace(" ", "   "), text(detail, R.id.yi));

        detail.dayView.findViewById(R.id.right_bt).performClick();
        assertEquals("11", text(detail, R.id.day));
        detail.dayView.findViewById(R.id.left_bt).performClick();
        detail.dayView.findViewById(R.id.left_bt).performClick();
        assertEquals("9", text(detail, R.id.day));
    }
}
