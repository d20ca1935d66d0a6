package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherStore;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The city manager, opened from the weather screen: cities found by typing a name or its pinyin are added, then
 * refreshed, put in another order by dragging, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherCityManagerJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        serve("101020100", "上海", "晴");
        serve("101280101", "广州", "阴");
        serve("101010100", "北京", "阴");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void serve(String code, String city, String condition) {
        try {
            JSONArray forecast = new JSONArray();
            for (int i = 0; i < 5; i++)
                forecast.put(new JSONObject().put("icon", "1").put("condition", condition)
                        .put("tempurature", "10℃~20℃").put("wind_condition", "微风").put("day_index", i));
            server.store().table(WeatherHandler.TABLE).put(code, new JSONObject().put("city", city)
                    .put("current_conditions", new JSONObject().put("icon", "1").put("condition", condition)
                            .put("humidity", "30%").put("wind_condition", "南风2级").put("tempurature", "20℃"))
                    .put("forecast_conditions", forecast.toString())
                    .put("forecast_information", new JSONObject()
                            .put("forecast_date", System.currentTimeMillis() / 1000).put("postal_code", code)));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    private static List<String> cities(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView city = (TextView) grid.getChildAt(i).findViewById(R.id.city);
            if (city.isShown()) names.add(city.getText().toString());
        }
        return names;
    }

    /** The add cell, a search typed into WeatherAddCity and a tap on the one result; the result goes back to the manager. */
    private void addBySearch(WeatherCityManager manager, String typed, String found) throws Exception {
        GridView grid = (GridView) manager.findViewById(R.id.gride);
        Screen.tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_weather_layout));
        Intent opened = shadowOf(manager).getNextStartedActivityForResult().intent;
        WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class, opened).setup().get();
        Screen.shot(addCity, "WeatherAddCity");
        Screen.type((EditText) addCity.findViewById(R.id.query_edittext), typed);
        ListView results = (ListView) addCity.findViewById(R.id.city_list);
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(((TextView) Screen.shown(results.getChildAt(0).findViewById(R.id.city_province))).getText()
                .toString().startsWith(found));
        Screen.shot(addCity, "WeatherAddCity-search");
        Screen.tapItem(results, 0);
        assertTrue(addCity.isFinishing());
        shadowOf(manager).receiveResult(opened, shadowOf(addCity).getResultCode(), shadowOf(addCity).getResultIntent());
    }

    /** Presses a cell until the long press, then moves the finger onto another cell and lifts it. */
    private static void drag(GridView grid, int from, int to) {
        View a = Screen.shown(grid.getChildAt(from));
        View b = Screen.shown(grid.getChildAt(to));
        float ax = a.getLeft() + a.getWidth() / 2f, ay = a.getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f, by = b.getTop() + b.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        for (int step = 1; step <= 5; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    ax + (bx - ax) * step / 5, ay + (by - ay) * step / 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bx, by, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void citiesAreAddedBySearchThenRefreshedReorderedAndDeleted() throws Exception {
        Weather weather = Robolectric.buildActivity(Weather.class, new Intent(context, Weather.class)).setup().get();
        Screen.tap(weather.findViewById(R.id.title_right_button));
        final WeatherCityManager manager = Robolectric.buildActivity(WeatherCityManager.class,
                shadowOf(weather).getNextStartedActivityForResult().intent).setup().get();
        final GridView grid = (GridView) manager.findViewById(R.id.gride);

        // the first city becomes the located one
        addBySearch(manager, "上海", "上海");
        idleUntil(() -> LocationWeatherStore.loadLocationWeather(context) != null && cities(grid).contains("上海"));
        addBySearch(manager, "guangzhou", "广州");
        idleUntil(() -> cities(grid).equals(Arrays.asList("上海", "广州")));
        addBySearch(manager, "beijing", "北京");
        idleUntil(() -> cities(grid).equals(Arrays.asList("上海", "广州", "北京")));
        Screen.shot(manager, "WeatherCityManager");

        // the weather service now says rain in Guangzhou: the refresh row fetches it
        serve("101280101", "广州", "小雨");
        Screen.tap(manager.findViewById(R.id.weather_update_layout));
        idleUntil(() -> "小雨".equals(((TextView) grid.getChildAt(1).findViewById(R.id.condition)).getText().toString()));

        // 修改排序: Beijing is dragged before Guangzhou (the located city keeps the first place), then saved
        Button right = (Button) manager.findViewById(R.id.title_right_button);
        assertEquals("修改排序", right.getText().toString().trim());
        Screen.tap(right);
        GridView dragGrid = (GridView) manager.findViewById(R.id.gridview);
        Screen.shot(manager, "WeatherCityManager-sort");
        drag(dragGrid, 2, 1);
        Screen.tap(right);
        idleUntil(() -> cities(grid).equals(Arrays.asList("上海", "北京", "广州")));

        // deleting Guangzhou in the sorting view
        Screen.tap(right);
        Screen.tap(((GridView) manager.findViewById(R.id.gridview)).getChildAt(2).findViewById(R.id.deleted_img));
        Screen.tap(right);
        idleUntil(() -> cities(grid).equals(Arrays.asList("上海", "北京")));
        assertFalse(WeatherStore.hasWeather(context, "101280101"));
    }
}
