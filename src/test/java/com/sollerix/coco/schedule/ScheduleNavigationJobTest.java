package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.Screen;
import com.sollerix.coco.R;

import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A schedule's place on the map: the driving route to it, and the installed map apps offered for navigation. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleNavigationJobTest {
    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void theInstalledMapAppIsOpenedOnTheScheduleDestination() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapNavigationActivity.class)
                .putExtra("location", "天安门@39.908722,116.397499");
        AMapNavigationActivity navigation = Robolectric.buildActivity(AMapNavigationActivity.class, intent).setup().get();

        Screen.tap(navigation.findViewById(R.id.amap_navigation_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView apps = (ListView) dialog.findViewById(R.id.dialog_list);
        Screen.tapItem(apps, 0);
        Screen.idle();

        Intent started = shadowOf(navigation).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        String uri = started.getData().toString();
        assertTrue(uri, uri.contains("poiname=天安门") && uri.contains("lat=39.908722") && uri.contains("lon=116.397499"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void baiduNavigationAsksForTheRouteFromThePhoneToThePlace() throws Exception {
        System.setProperty("amap.location", "39.9042,116.4074,北京市,北京市,东城区,010");
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(RuntimeEnvironment.getApplication());
        dao.createDefaultCalendar();
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("参观");
        schedule.setUuid("visit");
        schedule.setStartDate(new Date());
        schedule.setLocation("故宫博物院@39.916345,116.397155");
        long id = dao.addSchedule(schedule);
        // the detail page as the day list opens it (DayListJobTest taps there from the home tab)
        SchedulePreviewActivity preview = Robolectric.buildActivity(SchedulePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchedulePreviewActivity.class).putExtra("id", id)).setup().get();
        Screen.tap(preview.findViewById(R.id.lay_location));
        AMapNavigationActivity navigation = Robolectric.buildActivity(AMapNavigationActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 30 && navigation.cameraTarget == null; i++) Screen.idle();
        Screen.shot(navigation, "BaiduNavigation-map");

        // no map app on the phone: a hint instead of the choice
        Screen.tap(navigation.findViewById(R.id.amap_navigation_btn));
        assertEquals("您手机上没安装任何一款地图软件", ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        Screen.tap(navigation.findViewById(R.id.amap_navigation_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.shot(dialog.getWindow().getDecorView(), "BaiduNavigation-apps");
        ListView apps = (ListView) dialog.findViewById(R.id.dialog_list);
        Screen.tapRow(apps, "使用百度地图导航");
        Screen.idle();

        String uri = shadowOf(navigation).getNextStartedActivity().toUri(0);
        assertTrue(uri, uri.contains("origin=latlng:39.9042,116.4074|destination=latlng:39.916345,116.397155"));
    }
}
