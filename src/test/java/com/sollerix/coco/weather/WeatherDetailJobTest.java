package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The located city's weather, fetched from the weather service, on its detail page, whose texts read whole on a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherDetailJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        JSONObject current = new JSONObject().put("icon", "1").put("condition", "多云")
                .put("humidity", "40%").put("wind_condition", "北风3级").put("tempurature", "12℃")
                .put("air", new JSONObject().put("condition_summary", "良").put("condition_detail", "75"));
        JSONArray forecast = new JSONArray();
        for (int i = 0; i < 5; i++) {
            forecast.put(new JSONObject().put("icon", "3").put("condition", i == 0 ? "小雨" : "阴")
                    .put("tempurature", (2 + i) + "℃~" + (10 + i) + "℃").put("wind_condition", "微风")
                    .put("day_index", i));
        }
        JSONObject weather = new JSONObject().put("current_conditions", current)
                .put("forecast_information", new JSONObject()
                        .put("forecast_date", System.currentTimeMillis() / 1000).put("postal_code", "101010100"))
                .put("forecast_conditions", forecast.toString());
        server.store().table(WeatherHandler.TABLE).put("101010100", weather);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLocatedCitysDetailPageReadsWhole() throws Exception {
        assertTrue(LocationWeatherStore.updateLocationWeather(context, "101010100", "北京", null));
        // the intent the home tab's weather card (infolist DayItemLoader) builds for the located city
        Intent opened = new Intent(context, Weather.class).putExtra("cityCode", "101010100").putExtra("isFromMainIn", true);
        Weather weather = Robolectric.buildActivity(Weather.class, opened).setup().get();
        Screen.shot(weather, "Weather");
        View page = weather.pageViews.get(0);
        assertEquals("北京", text(page, R.id.city));
        assertEquals("多云", text(page, R.id.current_condition));
        assertEquals("北风3级", text(page, R.id.current_wind));
        assertTrue(text(page, R.id.current_pm).endsWith("75"));
        for (int id : new int[] {R.id.city, R.id.current_temp, R.id.current_condition, R.id.current_wind, R.id.current_pm}) {
            TextView line = (TextView) Screen.shown(page.findViewById(id));
            assertEquals(line.getText() + " reads on one line", 1, line.getLineCount());
        }
        assertTrue("the forecast leaves the current conditions clear",
                page.findViewById(R.id.current).getBottom() <= Screen.shown(page.findViewById(R.id.weather)).getTop());
        View today = page.findViewById(R.id.day1);
        assertEquals("小雨", text(today, R.id.condition));
        Calendar now = Calendar.getInstance();
        assertTrue(text(today, R.id.date).startsWith((now.get(Calendar.MONTH) + 1) + "/"));
        assertEquals("阴", text(page.findViewById(R.id.day5), R.id.condition));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
