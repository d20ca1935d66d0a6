package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.coco.Screen;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.time.Duration;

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

/** Adding a city from the recommended grid: the first city becomes the located city, with its weather. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WeatherAddCityJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        JSONObject current = new JSONObject().put("icon", "0").put("condition", "晴").put("humidity", "30%")
                .put("wind_condition", "南风2级").put("tempurature", "20℃");
        JSONArray forecast = new JSONArray().put(new JSONObject().put("icon", "0").put("condition", "晴")
                .put("tempurature", "10℃~20℃").put("wind_condition", "微风").put("day_index", 0));
        server.store().table(WeatherHandler.TABLE).put("101020100", new JSONObject().put("city", "上海")
                .put("current_conditions", current).put("forecast_conditions", forecast.toString())
                .put("forecast_information", new JSONObject().put("forecast_date", System.currentTimeMillis() / 1000)
                        .put("postal_code", "101020100")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void firstRecommendedCityBecomesTheLocatedCity() throws Exception {
        final WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class,
                new Intent(context, WeatherAddCity.class).putExtra("main", true)).setup().get();
        idleUntil(() -> addCity.hotCityGrid.getAdapter() != null && addCity.hotCityGrid.getAdapter().getCount() == 2);
        assertEquals("上海", ((com.sollerix.coco.weather.adapters.HotCityAdapter) addCity.hotCityGrid.getAdapter()).getCityName(1));

        Screen.tapItem(addCity.hotCityGrid, 1);
        Intent manager = shadowOf(addCity).getNextStartedActivity();
        assertEquals("101020100", manager.getStringExtra("cityCode"));

        Robolectric.buildActivity(WeatherCityManager.class, manager).setup();
        idleUntil(() -> LocationWeatherStore.loadLocationWeather(context) != null);
        assertEquals("101020100", new LocationPrefs2(context).getCityCode());
        WeatherSet located = LocationWeatherStore.loadLocationWeather(context);
        assertEquals("上海", located.getCity());
        assertEquals("晴", located.getCurrentCondition().getHumidity());
    }
}
