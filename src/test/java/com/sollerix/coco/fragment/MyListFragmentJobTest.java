package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.infolist.DayItemLoader;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The first main tab (MainTab's home) opens on the month of today and keeps the month it was left on for the widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MyListFragmentJobTest {

    @Test
    public void showsTodaysMonthAndStoresTheShownMonthOnPause() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as after a process start: Robolectric keeps the app's statics from the tests run before in this sandbox
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        ActivityController<MainTab> home = Robolectric.buildActivity(MainTab.class).setup();
        Screen.idle();

        TextView month = (TextView) Screen.shown(home.get().findViewById(R.id.month));
        assertEquals(new SimpleDateFormat("yyyy.MM").format(new Date()), month.getText().toString());

        // a swipe to the left across the month grid turns to the next month
        View grid = home.get().findViewById(R.id.month_view_container_id);
        Screen.drag(grid, -grid.getWidth() / 2f, 0, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy.MM").format(next.getTime()), month.getText().toString());
        home.pause();
        assertEquals(1, context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("offset", 0));
    }
}
