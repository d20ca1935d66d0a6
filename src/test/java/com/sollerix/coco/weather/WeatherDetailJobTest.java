/*
 * Checks the home tab's weather flow against a StubServer. setUp stores one Beijing record, with
 * current conditions and five forecast days built as JSON. The test sets the city through the
 * add-city search and waits for the card's title to show the first forecast day's range. It then
 * opens the detail screen and checks the single page's texts, checks that each fits on one line,
 * and checks that the forecast block starts below the current conditions. The server started in
 * setUp is stopped in tearDown.
 */
package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.g.LocationPrefs2;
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

/**
 * The home tab's weather card: a city set there gets its weather from the weather service, shown on the card, whose tap
 * opens the detail page; its texts read whole on a phone.
 */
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
        // These current values come back on the detail page: 多云 and 北风3级 as they are, and the pm
        // line ending in the 75 of condition_detail.
        JSONObject current = new JSONObject().put("icon", "1").put("condition", "多云")
                .put("humidity", "40%").put("wind_condition", "北风3级").put("tempurature", "12℃")
                .put("air", new JSONObject().put("condition_summary", "良").put("condition_detail", "75"));
        JSONArray forecast = new JSONArray();
        for (int i = 0; i < 5; i++) {
            // Day i gets the range (2+i)℃~(10+i)℃. Day 0 therefore reads 2℃~10℃, the title the
            // card is waited on, and day 4 reads 6℃~14℃. Only day 0 is 小雨 and the rest are 阴,
            // which is what the day1 and day5 checks expect.
            forecast.put(new JSONObject().put("icon", "3").put("condition", i == 0 ? "小雨" : "阴")
                    .put("tempurature", (2 + i) + "℃~" + (10 + i) + "℃").put("wind_condition", "微风")
                    .put("day_index", i));
        }
        // forecast_date is the current time in seconds, which lets the day1 date check expect the
        // current month. forecast_conditions is put as a JSON string, not as an array.
        JSONObject weather = new JSONObject().put("current_conditions", current)
                .put("forecast_information", new JSONObject()
                        .put("forecast_date", System.currentTimeMillis() / 1000).put("postal_code", "101010100"))
                .put("forecast_conditions", forecast.toString());
        // The record is keyed by 101010100, the same code as its postal_code.
        server.store().table(WeatherHandler.TABLE).put("101010100", weather);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCitySetOnTheHomeTabShowsItsWeatherOnTheCardAndTheDetailPageReadsWhole() throws Exception {
        // not located yet: the home tab's weather card offers 设置城市, the city is found by name
        final MainTab tab = HomeWeather.home(context);
        Screen.shot(tab, "Home-setup-city");
        Screen.tap(tab.findViewById(R.id.weather_setup_city));
        WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Screen.type((EditText) addCity.findViewById(R.id.query_edittext), "北京");
        Screen.tapItem((ListView) addCity.findViewById(R.id.city_list), 0);
        assertTrue(addCity.isFinishing());

        // the city's weather is fetched and the card shows it
        final TextView title = (TextView) tab.findViewById(R.id.weather_title);
        // isShown keeps the test from passing on a title that is set but hidden. 2℃~10℃ is day 0's
        // range from setUp.
        Screen.waitUntil(() -> title.isShown() && "2℃~10℃".equals(title.getText().toString()));
        assertEquals("北京", new LocationPrefs2(context).getCityCn());
        Screen.shot(tab, "Home-weather");
        Weather weather = HomeWeather.tapWeatherCard(tab);
        Screen.shot(weather, "Weather");
        // the pager holds just the page it shows, not the one it was opened with
        assertEquals(1, weather.basePager.getChildCount());
        View page = weather.basePager.getChildAt(0);
        assertEquals("北京", text(page, R.id.city));
        assertEquals("多云", text(page, R.id.current_condition));
        assertEquals("北风3级", text(page, R.id.current_wind));
        assertTrue(text(page, R.id.current_pm).endsWith("75"));
        for (int id : new int[] {R.id.city, R.id.current_temp, R.id.current_condition, R.id.current_wind, R.id.current_pm}) {
            TextView line = (TextView) Screen.shown(page.findViewById(id));
            // The message starts with the text itself, so a failure names the line that wrapped.
            assertEquals(line.getText() + " reads on one line", 1, line.getLineCount());
        }
        assertTrue("the forecast leaves the current conditions clear",
                page.findViewById(R.id.current).getBottom() <= Screen.shown(page.findViewById(R.id.weather)).getTop());
        View today = page.findViewById(R.id.day1);
        assertEquals("小雨", text(today, R.id.condition));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the date must start with the month plus one and a
        // slash, for example 3/ in March.
        assertTrue(text(today, R.id.date).startsWith((now.get(Calendar.MONTH) + 1) + "/"));
        assertEquals("阴", text(page.findViewById(R.id.day5), R.id.condition));
    }

    /**
     * Casts the view found under parent to TextView, so an id that resolves to another kind of
     * view fails with a ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
