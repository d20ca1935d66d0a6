package com.sollerix.coco.schedule;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The detail page of a shared schedule added to my calendar: taking it out of my schedules. */
@RunWith(RobolectricTestRunner.class)
public class FollowSchedulePreviewJobTest {
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void removingTheSharedScheduleDeletesMyCopy() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        Schedule shared = new Schedule();
        shared.setCalendarId(dao.getPrimaryCalendarId());
        shared.setTitle("读书会");
        shared.setStartDate(new Date());
        shared.setAccessType(92);
        shared.setUuid("shared-1");
        long id = dao.addSchedule(shared);

        FollowSchedulePreviewActivity preview = Robolectric.buildActivity(FollowSchedulePreviewActivity.class,
                new Intent(context, FollowSchedulePreviewActivity.class).putExtra("id", id)).setup().get();
        preview.findViewById(R.id.delete_layout).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移出").performClick();

        assertTrue(preview.isFinishing());
        assertNull(dao.getScheduleByUuid("shared-1"));
    }
}
