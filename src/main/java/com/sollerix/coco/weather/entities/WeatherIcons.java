/*
 * Turns a weather image code into a drawable resource id for one of three icon sets: the large
 * icon, the list icon and the weather view icon. Each method builds a 33-entry table indexed by
 * code, where index n usually holds the drawable numbered n+1, and several codes reuse one
 * drawable. A code outside the table gives a fixed fallback icon that differs per set.
 */
package com.sollerix.coco.weather.entities;

import com.sollerix.coco.R;

public class WeatherIcons {
	public static int getWeatherIcon(int nWeatherImage) {
		// The table is rebuilt on every call. Shared entries map several codes to one picture:
		// codes 9 and 10 both give weather_10, and code 18 gives weather_2 like code 1.
		int[] arrIcons = { R.drawable.weather_1, R.drawable.weather_2,
				R.drawable.weather_3, R.drawable.weather_4, R.drawable.weather_5,
				R.drawable.weather_6, R.drawable.weather_7, R.drawable.weather_8,
				R.drawable.weather_9, R.drawable.weather_10, R.drawable.weather_10,
				R.drawable.weather_12, R.drawable.weather_12,
				R.drawable.weather_14, R.drawable.weather_15, R.drawable.weather_16,
				R.drawable.weather_17, R.drawable.weather_18, R.drawable.weather_2,
				R.drawable.weather_7, R.drawable.weather_21,
				R.drawable.weather_9, R.drawable.weather_10, R.drawable.weather_10,
				R.drawable.weather_12, R.drawable.weather_12, R.drawable.weather_15,
				R.drawable.weather_16, R.drawable.weather_17,
				R.drawable.weather_30, R.drawable.weather_30,
				R.drawable.weather_21, R.drawable.weather_3
		};
		// Only codes 0 to 32 index the table; -1 or 33, for example, fall back to weather_3.
		return nWeatherImage >= arrIcons.length || nWeatherImage < 0 ?
				R.drawable.weather_3 : arrIcons[nWeatherImage];
	}
	
	/**
	 * Same lookup for the list icon set; here codes 15, 16 and 17 all give list_weather_16.
	 */
	public static int getListWeatherIcon(int nWeatherImage) {
		int[] arrIcons = { R.drawable.list_weather_1, R.drawable.list_weather_2,
				R.drawable.list_weather_3, R.drawable.list_weather_4, R.drawable.list_weather_5,
				R.drawable.list_weather_6, R.drawable.list_weather_7, R.drawable.list_weather_8,
				R.drawable.list_weather_8, R.drawable.list_weather_10, R.drawable.list_weather_10,
				R.drawable.list_weather_10, R.drawable.list_weather_13, R.drawable.list_weather_14, R.drawable.list_weather_15,
				R.drawable.list_weather_16, R.drawable.list_weather_16, R.drawable.list_weather_16, 
				R.drawable.list_weather_19, R.drawable.list_weather_20, R.drawable.list_weather_21,
				R.drawable.list_weather_8, R.drawable.list_weather_10, R.drawable.list_weather_10,
				R.drawable.list_weather_10, R.drawable.list_weather_10, R.drawable.list_weather_15,
				R.drawable.list_weather_16, R.drawable.list_weather_16,
				R.drawable.list_weather_30, R.drawable.list_weather_31,
				R.drawable.list_weather_32, R.drawable.list_weather_33
		};
		// Out-of-range codes fall back to list_weather_1, the icon for code 0.
		return nWeatherImage >= arrIcons.length || nWeatherImage < 0 ?
				R.drawable.list_weather_1 : arrIcons[nWeatherImage];
	}


	/**
	 * Same lookup for the weather view icon set, whose table lines up with the list table except
	 * at codes 11, 12, 24 and 25.
	 */
	public static int getWeatherViewIcon(int nWeatherImage) {
		int[] arrIcons = { R.drawable.weather_view_1, R.drawable.weather_view_2,
				R.drawable.weather_view_3, R.drawable.weather_view_4, R.drawable.weather_view_5,
				R.drawable.weather_view_6, R.drawable.weather_view_7, R.drawable.weather_view_8,
				R.drawable.weather_view_8, R.drawable.weather_view_10, R.drawable.weather_view_10,
				R.drawable.weather_view_12, R.drawable.weather_view_12, R.drawable.weather_view_14, R.drawable.weather_view_15,
				R.drawable.weather_view_16, R.drawable.weather_view_16, R.drawable.weather_view_16,
				R.drawable.weather_view_19, R.drawable.weather_view_20, R.drawable.weather_view_21,
				R.drawable.weather_view_8, R.drawable.weather_view_10, R.drawable.weather_view_10,
				R.drawable.weather_view_12, R.drawable.weather_view_12, R.drawable.weather_view_15,
				R.drawable.weather_view_16, R.drawable.weather_view_16,
				R.drawable.weather_view_30, R.drawable.weather_view_31,
				R.drawable.weather_view_32, R.drawable.weather_view_33
		};
		// Out-of-range codes fall back to weather_view_2, the icon for code 1.
		return nWeatherImage >= arrIcons.length || nWeatherImage < 0 ?
				R.drawable.weather_view_2 : arrIcons[nWeatherImage];
	}
}
