/*
 * Opens the add-city screen with the "main" extra and waits for its recommended grid to hold two
 * cities. The test taps the second city and follows the started intent into WeatherCityManager.
 * The stub server serves that city's weather through HomeWeather.serve. The test waits until the
 * located weather is stored, then checks the city code in LocationPrefs2 and the stored city name
 * and current condition. setUp empties WeatherAddCity's static lists before the screen opens.
 */
package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.Screen;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.stubserver.StubServer;

import java.util.ArrayList;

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
        // the recommended cities stay in WeatherAddCity's static lists after an earlier test opened it: as at a process start
        WeatherAddCity.cityNames = new ArrayList<String>();
        WeatherAddCity.cityCodes = new ArrayList<String>();
        server = StubServer.start();
        // Only this city code has weather on the server, so the located weather below can only
        // come from the tapped city.
        HomeWeather.serve(server, "101020100", "上海", "晴");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRecommendedCityBecomesTheLocatedCity() throws Exception {
        final WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class,
                new Intent(context, WeatherAddCity.class).putExtra("main", true)).setup().get();
        // The grid fills asynchronously. Waiting for exactly two entries makes position 1, tapped
        // below, present.
        Screen.waitUntil(() -> addCity.hotCityGrid.getAdapter() != null && addCity.hotCityGrid.getAdapter().getCount() == 2);
        assertEquals("上海", ((com.sollerix.coco.weather.adapters.HotCityAdapter) addCity.hotCityGrid.getAdapter()).getCityName(1));

        Screen.tapItem(addCity.hotCityGrid, 1);
        // The tap starts the city manager with the chosen code as the "cityCode" extra.
        Intent manager = shadowOf(addCity).getNextStartedActivity();
        assertEquals("101020100", manager.getStringExtra("cityCode"));

        // Built from that intent; the manager takes the code and stores the city and its weather.
        Robolectric.buildActivity(WeatherCityManager.class, manager).setup();
        // loadLocationWeather stays null until the weather has been fetched and saved, so polling
        // it marks the end of that work.
        Screen.waitUntil(() -> LocationWeatherStore.loadLocationWeather(context) != null);
        assertEquals("101020100", new LocationPrefs2(context).getCityCode());
        WeatherSet located = LocationWeatherStore.loadLocationWeather(context);
        assertEquals("上海", located.getCity());
        assertEquals("晴", located.getCurrentCondition().getCondition());
    }
}
