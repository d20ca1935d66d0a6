package com.sollerix.coco.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the weather service's answer for a city, the located city as the app stores it once located (its code
 * and name, then its weather fetched as SetCurrentCityTask does), and the home tab with its weather card.
 */
public final class HomeWeather {
    private HomeWeather() {
    }

    public static void serve(StubServer server, String code, String city, String condition) {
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

    public static void locate(Context context, String code, String city) {
        new LocationPrefs2(context).setCityCode(code);
        new LocationPrefs2(context).setCityCn(city);
        assertTrue(LocationWeatherStore.updateLocationWeather(context, code, city, System.currentTimeMillis()));
    }

    /** The app's start screen for a returning user, on the home tab. */
    static MainTab home(Context context) throws Exception {
        // as after a process start: Robolectric keeps the app's statics from the tests run before in this sandbox
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return tab;
    }

    /** Taps the home tab's weather card and opens the weather screen it starts. */
    static Weather tapWeatherCard(MainTab tab) {
        Screen.tap(tab.findViewById(R.id.life_grid_weather));
        Weather weather = Robolectric.buildActivity(Weather.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        // the screen rebuilds its pages 200 ms after it opened (WeatherUpdateRunnable)
        Screen.idle();
        Screen.shown(weather.findViewById(R.id.title_right_button));
        return weather;
    }
}
