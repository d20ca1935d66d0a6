/*
 * Places the app's 4x3 month widget with LauncherHost.place and checks it in two tests. The first
 * stores one schedule at noon today and hosts the widget at 320dp by 300dp. It waits for the
 * schedule badge, then checks the year, the month, the count and the pictures' layout, that the
 * add tap starts AllEdit, and that paging to the next month hides the badge. The second installs
 * two theme packages and stores a chosen row and a package name. It opens the setup screen from
 * the widget and saves without changes, expecting the package file to still name theme b.
 */
package com.sollerix.coco.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.a.a.LauncherHost;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.GoWidgetSetup4x3;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The GO launcher places the 4x3 month widget: it shows today's month and schedule count; its taps add and page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoWidget4x3JobTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static void waitForBadge(View widget, int visibility) throws InterruptedException {
        View badge = widget.findViewById(R.id.widget_schedule_num_layout);
        // Polls up to 100 rounds of a 30 ms real sleep plus 50 ms of main-looper time, about 3 s
        // real and 5 s of looper time in all. The sleep gives work off the main thread time to
        // post, and idleFor runs what it posted. The assert after the loop reports the visibility
        // reached if it never matched.
        for (int i = 0; i < 100 && badge.getVisibility() != visibility; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(visibility, badge.getVisibility());
    }

    @Test
    public void placedWidgetShowsTodaysScheduleCountAndItsTapsAddAndPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DatabaseProvider is registered under this authority before ScheduleDao writes anything.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
        Calendar today = Calendar.getInstance();
        // Setting the hour to noon keeps the schedule's start inside today whatever time the test
        // runs, so today's count is 1.
        today.set(Calendar.HOUR_OF_DAY, 12);
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("午饭");
        schedule.setStartDate(today.getTime());
        schedule.setDuration(3600);
        schedule.setUuid("lunch");
        dao.addSchedule(schedule);

        // The widget is placed under id 7, as in the other test.
        View widget = LauncherHost.place(app, app.getPackageName(), 7);
        // on a launcher page, in the 4x3 cells' area (cells of 80dp x 100dp)
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(launcher);
        page.setBackgroundColor(Color.parseColor("#2e4a62"));
        float dp = app.getResources().getDisplayMetrics().density;
        // At xhdpi the density is 2, so the 320dp by 300dp area is 640 by 600 pixels, four 80dp
        // cells across and three 100dp cells down.
        page.addView(widget, new FrameLayout.LayoutParams((int) (320 * dp), (int) (300 * dp)));
        launcher.setContentView(page);

        waitForBadge(widget, View.VISIBLE);
        Screen.shot(widget, "GoWidget4x3");
        assertEquals("1", text(widget, R.id.schedule_num));
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(widget, R.id.year_month_text));
        // The month reads as MONTH plus one followed by 月, for example 5月 in May, while
        // year_month_text holds only the year.
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", text(widget, R.id.week_lunar));
        ImageView week = (ImageView) widget.findViewById(R.id.week_layout);
        ImageView month = (ImageView) widget.findViewById(R.id.month_layout);
        assertNotNull(month.getDrawable());
        // The weekday bar (drawn 44dp to 61dp down its picture) ends above the first week (from 40dp down the month's).
        assertTrue(week.getTop() + 61 * dp <= month.getTop() + 40 * dp);

        Screen.tap(widget.findViewById(R.id.add_schedule_layout));
        assertEquals(AllEdit.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The expected month uses Calendar.add, which turns December into January, so the check
        // holds at the end of a year.
        Screen.tap(widget.findViewById(R.id.next_month_bt));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals((next.get(Calendar.MONTH) + 1) + "月", text(widget, R.id.week_lunar));
        // The badge follows the shown day, which has no schedule a month on.
        waitForBadge(widget, View.GONE);
    }

    @Test
    public void setupSavedUntouchedKeepsTheChosenThemeAfterAnotherThemeIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(app).createDefaultCalendar();
        // Theme b was chosen as the 4th row (after 黑色透明, 白色透明 and theme a); then theme a was removed.
        for (String theme : new String[] {"com.example.theme.b", "com.example.theme.c"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = theme;
            shadowOf(app.getPackageManager()).installPackage(info);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = theme;
            resolve.activityInfo.name = theme + ".Theme";
            // Each package is registered both as installed and as resolving an intent with the
            // action GoWidgetSetup4x3.themeKey.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(GoWidgetSetup4x3.themeKey), resolve);
        }
        // Row 3 counts from 0. With theme a gone, the rows are 黑色透明, 白色透明, b and c, so index 3 now
        // falls on c while the file names b, and the assertion at the end expects b.
        app.getSharedPreferences("gowidget4x3Share", 0).edit().putInt("tag", 3).commit();
        File packageFile = new File(Environment.getExternalStorageDirectory(), "goWidgetPackageName.txt");
        // This package name is the one the test expects to still be in the file after the
        // untouched save.
        Files.write(packageFile.toPath(), "com.example.theme.b".getBytes());

        View widget = LauncherHost.place(app, app.getPackageName(), 7);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.setContentView(widget);
        Screen.tap(widget.findViewById(R.id.setup_layout));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GoWidgetSetup4x3.class.getName(), opened.getComponent().getClassName());
        GoWidgetSetup4x3 setup = Robolectric.buildActivity(GoWidgetSetup4x3.class, opened).setup().get();
        // Tapping the right title button saves with no row touched, and the screen is expected to
        // finish.
        Screen.tap(setup.findViewById(R.id.title_right_button));

        assertTrue(setup.isFinishing());
        // The whole file is read back, so anything added to it or changed in it would fail this
        // equality.
        assertEquals("com.example.theme.b", new String(Files.readAllBytes(packageFile.toPath())));
    }
}
