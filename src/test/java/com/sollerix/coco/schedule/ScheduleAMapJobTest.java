package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picking a place for a schedule on the map: the places near the current position, then one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleAMapJobTest {
    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    @Test
    public void aNearbyPlaceIsReturnedAsNameAtLatLng() throws Exception {
        System.setProperty("amap.location", "39.9087,116.3975,北京市,北京市,东城区,010");
        ScheduleAMapActivity map = Robolectric.buildActivity(ScheduleAMapActivity.class).setup().get();
        ListView places = (ListView) map.findViewById(R.id.amap_bottom_listview);
        for (int i = 0; i < 100 && (places.getAdapter() == null || places.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Screen.tapItem(places, 0);
        Screen.idle();
        Screen.tap(map.findViewById(R.id.title_right_button));

        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        String location = shadowOf(map).getResultIntent().getStringExtra("location");
        assertTrue(location, location.matches(".+@39\\.9\\d*,116\\.\\d+"));
    }
}
