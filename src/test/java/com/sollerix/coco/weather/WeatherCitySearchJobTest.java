package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sollerix.coco.weather.entities.WeatherSet2;
import com.sollerix.stubserver.StubServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city manager of a first run fetches the server's city table, which the city search then reads. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCitySearchJobTest {
    private static WeatherSet2 search(String name) {
        WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeatherAddCity.class)).setup().get();
        addCity.queryEditText.setText(name);
        return addCity.cityList.getAdapter().getCount() == 1 ? (WeatherSet2) addCity.cityList.getAdapter().getItem(0) : null;
    }

    @Test
    public void theCityTableIsDownloadedFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the server's table: the bundled one with one more city
        File table = new File(context.getCacheDir(), "weathercity");
        try (InputStream in = context.getAssets().open("weathercity")) {
            Files.copy(in, table.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(table.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues city = new ContentValues();
        city.put("city", "三沙");
        city.put("cityId", "101310301");
        city.put("province", "海南");
        db.insert("WeatherCity", null, city);
        db.close();
        StubServer server = StubServer.start();
        try {
            server.store().files.put("/coco/weather/weathercity", Files.readAllBytes(table.toPath()));
            // the city manager of a first run installs the bundled table and fetches the server's
            Robolectric.buildActivity(WeatherCityManager.class, new Intent(context, WeatherCityManager.class)).setup();
            File installed = context.getDatabasePath("weathercity");
            for (int i = 0; i < 100 && installed.length() != table.length(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("101310301", search("三沙").getCode());
        } finally {
            server.stop();
        }
    }
}
