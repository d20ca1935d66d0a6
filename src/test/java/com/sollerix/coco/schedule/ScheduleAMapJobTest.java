/*
 * Walks a new schedule from the home-tab editor through the 地点 row to ScheduleAMapActivity. It
 * waits for the map's bottom list to fill, picks the first nearby place, and hands the map's
 * result back to the editor by hand, then saves. It then loads the stored schedule and checks that
 * its location has the form name@latitude,longitude near the position put in the amap.location
 * property.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking a place for a schedule on the map from the editor's 地点 row: the places near the phone, then one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleAMapJobTest {
    @After
    public void tearDown() {
        // System properties live for the whole JVM, so the position set by the test is removed
        // here and later test classes do not see it.
        System.clearProperty("amap.location");
    }

    @Test
    public void aNearbyPlaceIsSavedAsNameAtLatLng() throws Exception {
        System.setProperty("amap.location", "39.9087,116.3975,北京市,北京市,东城区,010");
        AllEdit edit = ScheduleDetailsEditJobTest.editorFromHome();
        // the row lies in the folded 更多 part
        Screen.tap(edit.findViewById(R.id.more_button));
        Screen.tap(edit.findViewById(R.id.location_layout));
        Intent toMap = shadowOf(edit).getNextStartedActivity();
        assertEquals(ScheduleAMapActivity.class.getName(), toMap.getComponent().getClassName());
        // Robolectric does not start the recorded intent itself, so the map is built from the
        // captured intent and gets the same extras.
        ScheduleAMapActivity map = Robolectric.buildActivity(ScheduleAMapActivity.class, toMap).setup().get();
        ListView places = (ListView) map.findViewById(R.id.amap_bottom_listview);
        Screen.waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        Screen.tapItem(places, 0);
        Screen.tap(map.findViewById(R.id.title_right_button));
        // Result delivery is manual too: the map's result code and intent go to the editor as the
        // answer to the original toMap request.
        shadowOf(edit).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        Screen.type((android.widget.EditText) edit.findViewById(R.id.note_edit_text), "看展");
        Screen.tap(edit.findViewById(R.id.title_right_text));

        long id = shadowOf(edit).getNextStartedActivity().getLongExtra("id", 0);
        String location = new ScheduleDao(RuntimeEnvironment.getApplication()).getScheduleById(id).getLocation();
        assertTrue(location, location.matches(".+@39\\.9\\d*,116\\.\\d+"));
    }
}
