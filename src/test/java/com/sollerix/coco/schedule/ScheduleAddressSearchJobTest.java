/*
 * Drives SearchAddressActivity on two routes, with each hop wired by hand from recorded intents
 * and results. In the first, the editor's 地点 row opens the map, and its search bar opens the
 * search page. An unknown name shows the empty text and hides the list, while a known name's first
 * row returns RESULT_OK with address_name, which the map turns into a name@lat,lng location for
 * the editor. In the second, ScheduleFromWebLocationActivity starts the search for a plain-text
 * location. The search then starts the map with the resolved location, and the result flows back
 * to the web page, which finishes.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Searching an address by name: typed on the map's search bar, or from a schedule's plain-text location. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleAddressSearchJobTest {
    @After
    public void tearDown() {
        // Only the first test sets amap.location; clearing it after every test keeps the JVM-wide
        // property from reaching other tests.
        System.clearProperty("amap.location");
    }

    /**
     * Shared by both routes because the search can end either way: by finishing with a result, or
     * by starting the map.
     */
    private static void pickFirstSuggestion(SearchAddressActivity search) {
        ListView list = (ListView) search.findViewById(R.id.address_list);
        // Idles the paused main looper in 100 ms steps, at most 100 times (10 s of looper time),
        // until the list has rows.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screen.tapItem(list, 0);
        // After the tap, it waits the same way until the page is finishing or has queued another
        // activity, whichever the route produces.
        for (int i = 0; i < 100 && !search.isFinishing() && shadowOf(search).peekNextStartedActivity() == null; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aTypedPlaceFromTheMapSearchBarBecomesTheSchedulesPlace() throws Exception {
        // the home tab's add button → the schedule's 地点 → the map's search bar
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        // Unlike editorFromHome, this setup also puts the device on Wi-Fi before MainTab is built.
        TestDevice.onWifi(context);
        System.setProperty("amap.location", "39.9087,116.3975,北京市,北京市,东城区,010");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.add));
        AllEdit edit = Robolectric.buildActivity(AllEdit.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Screen.tapText(edit.getWindow().getDecorView(), "跳过");
        Screen.tap(edit.findViewById(R.id.more_button));
        Screen.tap(edit.findViewById(R.id.location_layout));
        Intent toMap = shadowOf(edit).getNextStartedActivity();
        ScheduleAMapActivity map = Robolectric.buildActivity(ScheduleAMapActivity.class, toMap).setup().get();
        Screen.tap(map.findViewById(R.id.smap_search));
        Intent toSearch = shadowOf(map).getNextStartedActivity();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch).setup().get();

        // a place that the map does not know: the page says so
        Screen.type((EditText) search.findViewById(R.id.edit_address), "火星基地");
        Screen.shot(search, "address-search-none");
        assertEquals("没有搜索到任何地址", ((TextView) Screen.shown(search.findViewById(R.id.empty_text))).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.address_list).getVisibility());

        // a known one: listed, and its row is the schedule's place
        Screen.tap(search.findViewById(R.id.edit_close));
        Screen.type((EditText) search.findViewById(R.id.edit_address), "天安门");
        Screen.shot(search, "address-search-found");
        pickFirstSuggestion(search);
        Intent found = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("天安门", found.getStringExtra("address_name"));
        // The search's result goes to the map as the answer to toSearch. The map builds its own
        // location from it when its title button is tapped.
        shadowOf(map).receiveResult(toSearch, Activity.RESULT_OK, found);
        Screen.tap(map.findViewById(R.id.title_right_button));
        // The expected value joins the picked name and its coordinates as name@latitude,longitude.
        assertEquals("天安门@39.908722,116.397499", shadowOf(map).getResultIntent().getStringExtra("location"));
        shadowOf(edit).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        Screen.shot(edit, "address-search-schedule");
        assertEquals("天安门", ((TextView) Screen.shown(edit.findViewById(R.id.location_text))).getText().toString());
    }

    @Test
    public void aPlainTextLocationIsFoundOnTheMapAndSavedAsNameAtLatLng() {
        Intent toWeb = new Intent(RuntimeEnvironment.getApplication(), ScheduleFromWebLocationActivity.class)
                .putExtra("location", "人民广场").putExtra("type", "edit");
        ScheduleFromWebLocationActivity web = Robolectric.buildActivity(ScheduleFromWebLocationActivity.class, toWeb).setup().get();
        // Tapping OK is what starts the search page; its intent is taken from the web activity's
        // started queue.
        Screen.tap(web.findViewById(R.id.amap_bottom_btn_ok));
        Intent toSearch = shadowOf(web).getNextStartedActivity();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch).setup().get();
        pickFirstSuggestion(search);

        // On this route the picked row does not just finish the search: it starts the map,
        // carrying the location already resolved to name@lat,lng.
        Intent toMap = shadowOf(search).getNextStartedActivity();
        assertEquals(ScheduleAMapActivity.class.getName(), toMap.getComponent().getClassName());
        String location = toMap.getStringExtra("location");
        // Any digits may follow 31.23 and 121.47, so small coordinate differences still pass.
        assertTrue(location, location.matches("人民广场@31\\.23\\d*,121\\.47\\d*"));
        // The map's answer is built here with the same location. The search's own result is then
        // passed to the web page, which must copy the location into its result and finish.
        shadowOf(search).receiveResult(toMap, Activity.RESULT_OK, new Intent().putExtra("location", location));
        shadowOf(web).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(location, shadowOf(web).getResultIntent().getStringExtra("location"));
        assertTrue(web.isFinishing());
    }
}
