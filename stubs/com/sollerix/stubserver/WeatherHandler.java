package com.sollerix.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the weather service. The
 * weather of each city is kept in the Store's "weather" table under the city code, in the form the
 * app reads (current_conditions, forecast_information, forecast_conditions, banner); whoever feeds
 * the server puts it there. weather_get_cities answers the asked codes the table holds, and
 * get_recommend_city recommends the cities of the table by the name kept in its "city" field.
 */
public class WeatherHandler implements Area {
	public static final String TABLE = "weather";

	@Override
	public void register(StubServer s) {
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
}
