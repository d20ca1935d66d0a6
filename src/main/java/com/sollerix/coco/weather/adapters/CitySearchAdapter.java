/*
 * Backs a city-search list with WeatherSet2 results fetched through CityDao. search picks a lookup
 * from the query's characters: a query made only of ASCII letters goes to searchByPinyin, anything
 * else goes to searchByCity through searchByName. Either path shows a toast when nothing is found.
 * Unless the DAO returned null, it also replaces items with the result. getView then renders each
 * entry as its name and province.
 */
package com.sollerix.coco.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.weather.db.CityDao;
import com.sollerix.coco.weather.entities.WeatherSet2;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends WeatherBaseAdapter {

	Context context;
	LayoutInflater inflater;

	public CitySearchAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Starts with an empty list so getCount returns 0 before the first search.
		items = new ArrayList<WeatherSet2>();
	}

	private void searchByName(String name) {
		CityDao dao = new CityDao();
		List<WeatherSet2> results = dao.searchByCity(context, name);

		// A null result keeps the previous items; an empty list also shows the toast but still
		// replaces items, which empties the list.
		if (results == null) {
			Toast.makeText(context, R.string.weather_no_city,
					Toast.LENGTH_LONG).show();
		} else {
			if (results.size() == 0) {
				Toast.makeText(context, R.string.weather_no_city,
						Toast.LENGTH_LONG).show();
			}
			setResults(results);
		}
	}

	public void search(String name) {
		boolean isPinyin = true;
		// An empty query skips the loop and keeps isPinyin true, so it goes to searchByPinyin;
		// "abc" stays true, while "ab1" or any non-ASCII letter turns it false.
		for (char r : name.toCharArray()) {
			if (!((r >= 'a' && r <= 'z') || (r >= 'A' && r <= 'Z'))) {
				isPinyin = false;
				break;
			}
		}
		if (!isPinyin) {
			searchByName(name);
			return;
		}
		CityDao dao = new CityDao();
		List<WeatherSet2> results = dao.searchByPinyin(context, name);
		if (results == null) {
			Toast.makeText(context, R.string.weather_no_city,
					Toast.LENGTH_LONG).show();
		} else {
			if (results.size() == 0) {
				Toast.makeText(context, R.string.weather_no_city,
						Toast.LENGTH_LONG).show();
			}
			setResults(results);
		}
	}

	/**
	 * Only swaps the list reference; it does not notify observers.
	 */
	public void setResults(List<WeatherSet2> results) {
		items = results;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {
		CitySearchHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.weather_search_city_item_layout, null);
			holder = new CitySearchHolder(this);
			holder.cityProvinceView = (TextView) v
					.findViewById(R.id.city_province);
			holder.layoutView = (RelativeLayout) v.findViewById(R.id.layout);
			v.setTag(holder);
		} else {
			holder = (CitySearchHolder) v.getTag();
		}
		holder.cityProvinceView.setText(items.get(index).getName() + "  -  "
				+ items.get(index).getProvince());
		return v;
	}

}
