/*
 * Checks that a first run of the city manager replaces its installed city database with the table
 * the StubServer serves, and that the city search then reads that table. The test builds the
 * served table from the bundled asset plus one inserted row and serves it with Beijing's weather.
 * It opens the manager from the home tab's weather card and waits until the installed database has
 * the served file's length. Then it searches for the inserted city and checks the code of the one
 * result.
 */
package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.weather.entities.WeatherSet2;
import com.sollerix.stubserver.StubServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The city manager of a first run fetches the server's city table, which the city search then reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WeatherCitySearchJobTest {
    @Test
    public void theCityTableIsDownloadedFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the server's table: the bundled one with one more city
        final File table = new File(context.getCacheDir(), "weathercity");
        // Copying the asset into the cache directory leaves the bundled asset as it is, and
        // REPLACE_EXISTING lets a copy left in that directory be overwritten.
        try (InputStream in = context.getAssets().open("weathercity")) {
            Files.copy(in, table.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // OPEN_READWRITE without the create flag needs the file to exist already, which the copy
        // above ensures.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(table.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues city = new ContentValues();
        city.put("city", "三沙");
        city.put("cityId", "101310301");
        city.put("province", "海南");
        // This row is what tells the served table apart from the bundled one in the search at the
        // end.
        db.insert("WeatherCity", null, city);
        // The database is closed before its bytes are read, so the served bytes hold the inserted
        // row.
        db.close();
        StubServer server = StubServer.start();
        try {
            server.store().files.put("/coco/weather/weathercity", Files.readAllBytes(table.toPath()));
            HomeWeather.serve(server, "101010100", "北京", "阴");
            HomeWeather.locate(context, "101010100", "北京");
            // the city manager of a first run (home tab's weather card → 城市管理) installs the bundled table and fetches the server's
            Weather weather = HomeWeather.tapWeatherCard(HomeWeather.home(context));
            Screen.tap(weather.findViewById(R.id.title_right_button));
            WeatherCityManager manager = Robolectric.buildActivity(WeatherCityManager.class,
                    shadowOf(weather).getNextStartedActivityForResult().intent).setup().get();
            final File installed = context.getDatabasePath("weathercity");
            // An equal byte length is taken as the sign that the download has replaced the
            // installed copy. The lambda is the condition the test waits on.
            Screen.waitUntil(() -> installed.length() == table.length());

            GridView grid = (GridView) manager.findViewById(R.id.gride);
            Screen.tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_weather_layout));
            WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class,
                    shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
            Screen.type((EditText) addCity.findViewById(R.id.query_edittext), "三沙");
            ListView results = (ListView) addCity.findViewById(R.id.city_list);
            assertEquals(1, results.getAdapter().getCount());
            Screen.shown(results.getChildAt(0));
            // Checking the code as well as the shown row ties the result to the row inserted
            // above.
            assertEquals("101310301", ((WeatherSet2) results.getAdapter().getItem(0)).getCode());
        } finally {
            // Stopping the server in finally frees it even when an assertion fails, since this
            // class has no @After.
            server.stop();
        }
    }
}
