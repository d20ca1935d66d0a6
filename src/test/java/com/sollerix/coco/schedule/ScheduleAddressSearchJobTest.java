package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sollerix.coco.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching an address by name: typed on the map's search bar, or from a schedule's plain-text location. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAddressSearchJobTest {
    private static void pickFirstSuggestion(SearchAddressActivity search) {
        ListView list = (ListView) search.findViewById(R.id.address_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.performItemClick(null, 0, 0);
        for (int i = 0; i < 100 && !search.isFinishing() && shadowOf(search).peekNextStartedActivity() == null; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aTypedPlaceFromTheMapSearchBarReturnsItsPosition() {
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_address)).setText("天安门");
        pickFirstSuggestion(search);

        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("天安门", result.getStringExtra("address_name"));
        assertEquals(39.908722, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(116.397499, result.getDoubleExtra("longitude", 0), 1e-6);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aPlainTextLocationIsFoundOnTheMapAndSavedAsNameAtLatLng() {
        Intent toWeb = new Intent(RuntimeEnvironment.getApplication(), ScheduleFromWebLocationActivity.class)
                .putExtra("location", "人民广场").putExtra("type", "edit");
        ScheduleFromWebLocationActivity web = Robolectric.buildActivity(ScheduleFromWebLocationActivity.class, toWeb).setup().get();
        web.findViewById(R.id.amap_bottom_btn_ok).performClick();
        Intent toSearch = shadowOf(web).getNextStartedActivity();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch).setup().get();
        pickFirstSuggestion(search);

        Intent toMap = shadowOf(search).getNextStartedActivity();
        assertEquals(ScheduleAMapActivity.class.getName(), toMap.getComponent().getClassName());
        String location = toMap.getStringExtra("location");
        assertTrue(location, location.matches("人民广场@31\\.23\\d*,121\\.47\\d*"));
        shadowOf(search).receiveResult(toMap, Activity.RESULT_OK, new Intent().putExtra("location", location));
        shadowOf(web).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(location, shadowOf(web).getResultIntent().getStringExtra("location"));
        assertTrue(web.isFinishing());
    }
}
