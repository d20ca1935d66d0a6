package com.sollerix.stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the weather service. The
 * weather of each city is kept in the Store's "weather" table under the city code, in the form the
 * app reads (current_conditions, forecast_information, forecast_conditions, banner); whoever feeds
 * the server puts it there. weather_get_cities answers the asked codes the table holds, and
 * get_recommend_city recommends the cities of the table by the name kept in its "city" field.
 * The weather city table (the app's SQLite file, table WeatherCity) is served from Store.files
 * under {@link #CITY_TABLE}; the server starts with the table that the app bundles (its asset
 * weathercity, put beside this class on the class path), and the city lookup reads it with the
 * host's SQLite (the server runs beside the app, under Robolectric).
 */
public class WeatherHandler implements Area {
	public static final String TABLE = "weather";
	/** The path the app downloads the weather city table from. */
	public static final String CITY_TABLE = "/coco/weather/weathercity";

	@Override
	public void register(StubServer s) {
		try (InputStream in = WeatherHandler.class.getResourceAsStream("weathercity")) {
			s.store().files.put(CITY_TABLE, in.readAllBytes());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.route("/weather_get_cities.do", this::cities);
		s.route("/get_recommend_city.do", this::recommend);
	}

	/** {"<code>": weather, ...} for each code of the JSON array citycodes that the table holds. */
	private JSONObject cities(Call c) throws JSONException {
		JSONArray codes = new JSONArray(c.param("citycodes", "[]"));
		JSONObject o = new JSONObject();
		for (int i = 0; i < codes.length(); i++) {
			String code = codes.optString(i);
			JSONObject weather = c.store.table(TABLE).get(code);
			if (weather != null) {
				Json.put(o, code, Json.copy(weather));
			}
		}
		return o;
	}

	/** {"recommend":[{"<name>":"<code>"}, ...]}: the cities whose weather the table holds. */
	private JSONObject recommend(Call c) {
		JSONArray list = new JSONArray();
		for (java.util.Map.Entry<String, JSONObject> e : c.store.table(TABLE).entrySet()) {
			String name = e.getValue().optString("city", "");
			if (name.length() > 0) {
				list.put(Json.put(new JSONObject(), name, e.getKey()));
			}
		}
		return Json.put(new JSONObject(), "recommend", list);
	}

	/** The row of the served city table whose city is the given name: {cityID, cityName, provinceName}, or null. */
	static JSONObject city(Store store, String name) throws IOException {
		byte[] table = store.files.get(CITY_TABLE);
		if (table == null) {
			return null;
		}
		File file = File.createTempFile("weathercity", ".db");
		try {
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(table);
			}
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try (Cursor row = db.rawQuery("SELECT cityId, city, province FROM WeatherCity WHERE city = ?",
					new String[] { name })) {
				if (!row.moveToFirst()) {
					return null;
				}
				JSONObject location = new JSONObject();
				Json.put(location, "cityID", row.getString(0));
				Json.put(location, "cityName", row.getString(1));
				return Json.put(location, "provinceName", row.getString(2));
			} finally {
				db.close();
			}
		} finally {
			file.delete();
		}
	}
}
