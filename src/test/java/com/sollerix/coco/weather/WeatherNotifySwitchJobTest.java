package com.sollerix.coco.weather;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.coco.Screen;
import com.sollerix.coco.R;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Turning the weather notification switch on posts the located city's weather notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WeatherNotifySwitchJobTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void switchingOnPostsTheWeatherNotification() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        JSONArray forecast = new JSONArray();
        for (int i = 0; i < 5; i++)
            forecast.put(new JSONObject().put("icon", "0").put("condition", "晴").put("tempurature", "10℃~20℃")
                    .put("wind_condition", "微风").put("day_index", i));
        server.store().table(WeatherHandler.TABLE).put("101020100", new JSONObject().put("city", "上海")
                .put("current_conditions", new JSONObject().put("icon", "0").put("condition", "晴")
                        .put("humidity", "30%").put("wind_condition", "南风2级").put("tempurature", "20℃"))
                .put("forecast_conditions", forecast.toString())
                .put("forecast_information", new JSONObject().put("forecast_date", System.currentTimeMillis() / 1000)
                        .put("postal_code", "101020100")));
        new NotifyPrefs(context).setNotifyWeather(false);

        final WeatherCityManager manager = Robolectric.buildActivity(WeatherCityManager.class,
                new Intent(context, WeatherCityManager.class).putExtra("isMain", true)
                        .putExtra("city", "上海").putExtra("cityCode", "101020100")).setup().get();
        idleUntil(() -> LocationWeatherStore.loadLocationWeather(context) != null);
        assertNotNull(LocationWeatherStore.loadLocationWeather(context));

        Screen.tap(manager.findViewById(R.id.switcher));
        final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(notifications).getNotification(400) != null);
        assertTrue(new NotifyPrefs(context).isNotifyWeather());
        assertNotNull(shadowOf(notifications).getNotification(400));
    }
}
