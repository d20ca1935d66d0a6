/*
 * Checks that tapping the city manager's switcher, with the weather notification preference first
 * turned off, turns the preference on and posts notification id 400. The StubServer serves
 * Shanghai's weather, and the location is set to Shanghai before the manager is opened from the
 * weather screen's right title button. The server is started inside the test and stopped in
 * tearDown.
 */
package com.sollerix.coco.weather;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.sollerix.coco.Screen;
import com.sollerix.coco.R;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Turning the weather notification switch on (home tab's weather card → 城市管理) posts the located city's weather notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WeatherNotifySwitchJobTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchingOnPostsTheWeatherNotification() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        HomeWeather.serve(server, "101020100", "上海", "晴");
        HomeWeather.locate(context, "101020100", "上海");
        // Starting from off makes the tap below a switch-on.
        new NotifyPrefs(context).setNotifyWeather(false);

        Weather weather = HomeWeather.tapWeatherCard(HomeWeather.home(context));
        Screen.tap(weather.findViewById(R.id.title_right_button));
        WeatherCityManager manager = Robolectric.buildActivity(WeatherCityManager.class,
                shadowOf(weather).getNextStartedActivityForResult().intent).setup().get();

        Screen.tap(manager.findViewById(R.id.switcher));
        final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for id 400 to be posted before the preference and notification asserts,
        // so work started by the tap has finished when they run.
        Screen.waitUntil(() -> shadowOf(notifications).getNotification(400) != null);
        assertTrue(new NotifyPrefs(context).isNotifyWeather());
        assertNotNull(shadowOf(notifications).getNotification(400));
    }
}
