package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.sollerix.coco.weather.entities.WeatherStore;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The city manager, opened from the weather screen that the home tab's weather card opens: cities found by typing a
 * name or its pinyin are added, then refreshed, put in another order by dragging, and deleted.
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
        HomeWeather.serve(server, "101020100", "上海", "晴");
        HomeWeather.serve(server, "101280101", "广州", "阴");
        HomeWeather.serve(server, "101010100", "北京", "阴");
        HomeWeather.locate(context, "101010100", "北京");
    }

    @After
    public void tearDown() {
        server.stop();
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
        // in the window's coordinates, sent to its root view as a finger's
        int[] at = new int[2];
        a.getLocationInWindow(at);
        float ax = at[0] + a.getWidth() / 2f, ay = at[1] + a.getHeight() / 2f;
        b.getLocationInWindow(at);
        float bx = at[0] + b.getWidth() / 2f, by = at[1] + b.getHeight() / 2f;
        View root = grid.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        for (int step = 1; step <= 5; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    ax + (bx - ax) * step / 5, ay + (by - ay) * step / 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bx, by, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void citiesAreAddedBySearchThenRefreshedReorderedAndDeleted() throws Exception {
        Weather weather = HomeWeather.tapWeatherCard(HomeWeather.home(context));
        Screen.tap(weather.findViewById(R.id.title_right_button));
        final WeatherCityManager manager = Robolectric.buildActivity(WeatherCityManager.class,
                shadowOf(weather).getNextStartedActivityForResult().intent).setup().get();
        final GridView grid = (GridView) manager.findViewById(R.id.gride);

        // the located city comes first; one city is found by its name, one by its pinyin
        addBySearch(manager, "上海", "上海");
        Screen.waitUntil(() -> cities(grid).equals(Arrays.asList("北京", "上海")));
        addBySearch(manager, "guangzhou", "广州");
        Screen.waitUntil(() -> cities(grid).equals(Arrays.asList("北京", "上海", "广州")));
        Screen.shot(manager, "WeatherCityManager");

        // the weather service now says rain in Guangzhou: the refresh row fetches it, under a waiting dialog that closes
        // when the refresh is over (its end tells the weather screens to rebuild their pages)
        HomeWeather.serve(server, "101280101", "广州", "小雨");
        Screen.tap(manager.findViewById(R.id.weather_update_layout));
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        Screen.waitUntil(() -> !waiting.isShowing()
                && "小雨".equals(((TextView) grid.getChildAt(2).findViewById(R.id.condition)).getText().toString()));

        // 修改排序: Guangzhou is dragged before Shanghai (the located city keeps the first place), then saved
        Button right = (Button) manager.findViewById(R.id.title_right_button);
        assertEquals("修改排序", right.getText().toString().trim());
        Screen.tap(right);
        GridView dragGrid = (GridView) manager.findViewById(R.id.gridview);
        Screen.shot(manager, "WeatherCityManager-sort");
        drag(dragGrid, 2, 1);
        Screen.tap(right);
        Screen.waitUntil(() -> cities(grid).equals(Arrays.asList("北京", "广州", "上海")));

        // deleting Shanghai in the sorting view
        Screen.tap(right);
        Screen.tap(((GridView) manager.findViewById(R.id.gridview)).getChildAt(2).findViewById(R.id.deleted_img));
        Screen.tap(right);
        Screen.waitUntil(() -> cities(grid).equals(Arrays.asList("北京", "广州")));
        assertFalse(WeatherStore.hasWeather(context, "101020100"));

        // Guangzhou's cell opens the weather screen on its page, among the two cities' pages alone
        Screen.tapItem(grid, 1);
        Weather detail = Robolectric.buildActivity(Weather.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        // the screen builds its pages again 200 ms after it opened (WeatherUpdateRunnable): the rebuilt page is read
        View opened = detail.pageViews.get(detail.basePager.getCurrentItem());
        Screen.waitUntil(() -> detail.basePager.getChildCount() == 2
                && detail.pageViews.get(detail.basePager.getCurrentItem()) != opened
                && detail.pageViews.get(detail.basePager.getCurrentItem()).findViewById(R.id.city).isShown());
        Screen.shot(detail, "Weather-from-manager");
        TextView city = (TextView) Screen.shown(detail.pageViews.get(detail.basePager.getCurrentItem()).findViewById(R.id.city));
        assertEquals("广州", city.getText().toString());
        assertEquals(1, city.getLineCount());
    }

    /** The weather service no longer knows one of the user's cities: the refresh row still brings the others' weather. */
    @Test
    public void aRefreshUpdatesTheCitiesTheServiceStillKnows() throws Exception {
        assertTrue(WeatherStore.updateWeather(context, Arrays.asList("101020100", "101280101"),
                Arrays.asList("上海", "广州"), System.currentTimeMillis()));
        server.store().table(WeatherHandler.TABLE).remove("101020100");
        HomeWeather.serve(server, "101280101", "广州", "小雨");
        Weather weather = HomeWeather.tapWeatherCard(HomeWeather.home(context));
        Screen.tap(weather.findViewById(R.id.title_right_button));
        WeatherCityManager manager = Robolectric.buildActivity(WeatherCityManager.class,
                shadowOf(weather).getNextStartedActivityForResult().intent).setup().get();
        final GridView grid = (GridView) manager.findViewById(R.id.gride);
        Screen.tap(manager.findViewById(R.id.weather_update_layout));
        Screen.waitUntil(() -> cities(grid).equals(Arrays.asList("北京", "上海", "广州"))
                && "小雨".equals(((TextView) grid.getChildAt(2).findViewById(R.id.condition)).getText().toString()));
    }
}
