/*
 * Walks a schedule with a stored place from today's list to its detail page and on to the map
 * screen, then checks which map app the navigation button starts and with what destination. The
 * phone's own position comes from a system property, and the schedule's location text carries a
 * place name and coordinates after '@'. Map apps are added to Robolectric's package manager only
 * after the first tap, so that tap meets a phone without map apps and later taps get the chooser
 * list. tearDown clears the property, because system properties are JVM-wide and would outlive
 * this test.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.Screen;
import com.sollerix.coco.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A schedule's place on the map, from its detail page: the installed map apps offered for navigation to it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleNavigationJobTest {
    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    /**
     * Registers a PackageInfo holding only the package name with the shadow package manager, so
     * later lookups of installed packages see that app.
     */
    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Taps 导航 and, in the list of map apps, the row with the text: what the app then asked to start. */
    private static Intent navigateWith(AMapNavigationActivity navigation, String app) throws Exception {
        Screen.tap(navigation.findViewById(R.id.amap_navigation_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chooser is a dialog, a separate window, so the screenshot is taken of its decor view
        // rather than of the activity.
        Screen.shot(dialog.getWindow().getDecorView(), "Navigation-apps");
        Screen.tapRow((ListView) dialog.findViewById(R.id.dialog_list), app);
        // getNextStartedActivity takes the intent off the queue, so each call returns what this
        // one tap started and not an earlier start.
        return shadowOf(navigation).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void theChosenMapAppIsOpenedOnTheScheduleDestination() throws Exception {
        // The first two fields are the phone's latitude and longitude; they reappear below as
        // Baidu's route origin 39.9042,116.4074.
        System.setProperty("amap.location", "39.9042,116.4074,北京市,北京市,东城区,010");
        ScheduleDao dao = SchedulePreviewJobTest.store();
        Schedule schedule = dao.getScheduleById(SchedulePreviewJobTest.add(dao, "参观", 0, false));
        // Name and coordinates split at '@' and ',': the asserts expect poiname=故宫博物院,
        // lat=39.916345 and lon=116.397155 from this text.
        schedule.setLocation("故宫博物院@39.916345,116.397155");
        dao.updateSchedule(schedule);
        SchedulePreviewActivity preview = SchedulePreviewJobTest.start(
                SchedulePreviewJobTest.tapRow(SchedulePreviewJobTest.home(), "参观"), SchedulePreviewActivity.class);
        Screen.tap(preview.findViewById(R.id.lay_location));
        AMapNavigationActivity navigation = SchedulePreviewJobTest.start(shadowOf(preview).getNextStartedActivity(),
                AMapNavigationActivity.class);
        // Idles for at most 30 rounds until the map screen holds a current location, which the
        // Baidu route below needs as its origin.
        for (int i = 0; i < 30 && navigation.currentLocation == null; i++) Screen.idle();
        Screen.shot(navigation, "Navigation-map");

        // no map app on the phone: a hint instead of the choice
        Screen.tap(navigation.findViewById(R.id.amap_navigation_btn));
        assertEquals("您手机上没安装任何一款地图软件", ShadowToast.getTextOfLatestToast());

        // Installed only after the no-app hint was checked; with them installed earlier, the first
        // tap would open the chooser instead of the toast.
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        Intent amap = navigateWith(navigation, "使用高德地图导航");
        assertEquals("com.autonavi.minimap", amap.getPackage());
        String uri = amap.getData().toString();
        assertTrue(uri, uri.contains("poiname=故宫博物院") && uri.contains("lat=39.916345") && uri.contains("lon=116.397155"));
        // Baidu's route runs from the phone to the place
        uri = navigateWith(navigation, "使用百度地图导航").toUri(0);
        assertTrue(uri, uri.contains("origin=latlng:39.9042,116.4074|destination=latlng:39.916345,116.397155"));
    }
}
