package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The first main tab opens on the month of today and keeps the month it was left on for the widgets. */
@RunWith(RobolectricTestRunner.class)
public class MyListFragmentJobTest {

    @Test
    public void showsTodaysMonthAndStoresTheShownMonthOnPause() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyListFragment fragment = new MyListFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        TextView month = (TextView) fragment.getView().findViewById(R.id.month);
        assertEquals(new SimpleDateFormat("yyyy.MM").format(new Date()), month.getText().toString());

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        fragment.selectMonth(next, false);
        assertEquals(new SimpleDateFormat("yyyy.MM").format(next.getTime()), month.getText().toString());
        controller.pause();
        assertEquals(1, context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("offset", 0));
    }
}
