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
import com.sollerix.coco.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A schedule's place on the map: the driving route to it, and the installed map apps offered for navigation. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleNavigationJobTest {
    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    @Test
    public void theInstalledMapAppIsOpenedOnTheScheduleDestination() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapNavigationActivity.class)
                .putExtra("location", "天安门@39.908722,116.397499");
        AMapNavigationActivity navigation = Robolectric.buildActivity(AMapNavigationActivity.class, intent).setup().get();

        navigation.findViewById(R.id.amap_navigation_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView apps = (ListView) dialog.findViewById(R.id.dialog_list);
        apps.performItemClick(null, 0, 0);

        Intent started = shadowOf(navigation).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        String uri = started.getData().toString();
        assertTrue(uri, uri.contains("poiname=天安门") && uri.contains("lat=39.908722") && uri.contains("lon=116.397499"));
    }
}
