package com.sollerix.coco.weather;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sollerix.coco.weather.entities.WeatherSet2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typing a city name searches the bundled city table and lists the matching city with its code. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCitySearchJobTest {
    @Test
    public void typingANameListsTheCityFromTheBundledTable() {
        WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeatherAddCity.class)).setup().get();
        addCity.queryEditText.setText("上海");
        assertEquals(1, addCity.cityList.getAdapter().getCount());
        WeatherSet2 city = (WeatherSet2) addCity.cityList.getAdapter().getItem(0);
        assertEquals("上海", city.getName());
        assertEquals("101020100", city.getCode());
    }
}
