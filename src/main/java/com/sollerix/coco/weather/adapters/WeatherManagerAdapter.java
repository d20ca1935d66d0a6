/*
 * Backs the editable city list. The constructor loads saved weather from WeatherStore and the
 * located weather from LocationWeatherStore, turns each into a WeatherLocation row and sorts the
 * rows by stored order values. moveItem reorders the in-memory list during a drag, and
 * saveSequence writes the new order back to OrderPreferences, which the next construction reads.
 * Each row gets a DeleteClickListener that removes the city from storage and broadcasts the
 * change.
 */
package com.sollerix.coco.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.weather.entities.WeatherIcons;
import com.sollerix.coco.weather.entities.WeatherLocation;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.OrderPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WeatherManagerAdapter extends ArrayAdapter {

	/**
	 * reordered and movedIndex let getView hide the moved row after a move.
	 */
	private boolean reordered = false;
	private int movedIndex;
	private boolean showHidden = false; // Show hidden entries (marked INVISIBLE)
	Context context;
	LayoutInflater inflater;
	List<WeatherLocation> cities = new ArrayList<WeatherLocation>();
	List<WeatherSet> weatherSets;
	/**
	 * Non-null means row 0 is the located city, which gets its own icon and no delete button.
	 */
	WeatherSet localWeather = null;

	public WeatherLocation getCity(int index) {
		return cities.get(index);
	}
	/**
	 * 保存排序值
	 */
	public void saveSequence() {
		// Clearing first drops the keys of cities no longer listed. Positions are stored 1-based
		// under each item's city code, so the third row is saved as 3.
		OrderPreferences.clearOrder(context);
		// Each row's timestamp is updated too, so the in-memory order values match what was saved.
		for (int i = 0; i < getCount(); i++) {
			WeatherLocation item = getCity(i);
			item.setTimestamp(i+1);
			OrderPreferences.saveOrderValue(context, item.getCityCode(), i+1);
		}
	}
	/**
	 * Moves the item so it ends at index to. On [A,B,C,D,E], moveItem(1,3) inserts B at 4, giving
	 * [A,B,C,D,B,E], then removes index 1, leaving [A,C,D,B,E]. moveItem(3,1) inserts D at 1 and
	 * removes index 4, leaving [A,D,B,C,E]. Inserting before removing is why the removal index
	 * shifts by one when to is below from.
	 */
	public void moveItem(int from, int to) {
		movedIndex = to;
		WeatherLocation item = cities.get(from);
		if (from < to) {
			cities.add(to + 1, item);
			cities.remove(from);
		} else {
			cities.add(to, item);
			cities.remove(from + 1);
		}
		reordered = true;
		notifyDataSetChanged(); // Triggers the list update
	}

	public void setShowHidden(boolean showh) {
		showHidden = showh;
	}

	public WeatherManagerAdapter(Context context) {
		super(context, R.layout.weather_manager_city_item, new ArrayList());

		// May be null; the loop below then adds no saved rows.
		weatherSets = WeatherStore.getAllWeather(context);

		// 读取当前天气
		localWeather = LocationWeatherStore.loadLocationWeather(context);
		if (localWeather != null) {
			WeatherLocation city = new WeatherLocation();
			city.setName(localWeather.getCity());
			if (localWeather.getForecastConditions().size() == 0) {
				city.setCondition(context.getResources().getString(
						R.string.weather_no_data));
			} else {

				city.setCondition(localWeather.getForecastConditions().get(0)
						.getCondition());
				city.setTemperature(localWeather.getForecastConditions().get(0)
						.getTemperature()
						.replace("℃", context.getResources().getString(R.string.weather_du)));
				// Integer.parseInt throws NumberFormatException if the icon code is not
				// numeric.
				city.setIconRes(WeatherIcons.getListWeatherIcon(Integer
						.parseInt(localWeather.getForecastConditions().get(0)
								.getIcon())));
			}
			city.setCityCode(localWeather.getCityCode());
			// -1 sorts the located row first, ahead of saved rows with positive stored values.
			city.setTimestamp(-1);
			city.setLocatedCity(localWeather.isLocatedCity());
			cities.add(city);
		}

		if (weatherSets != null && weatherSets.size() > 0) {
			Map<String, ?> map = OrderPreferences.getOrderMap(context);
			int i = 0;
			for (WeatherSet weather : weatherSets) {
				WeatherLocation city = new WeatherLocation();
				city.setName(weather.getCity());
				city.setTimestamp(i++);
				if (weather.getForecastConditions().size() == 0) {
					// Without forecast data the no-data text goes into the temperature field, and
					// condition and icon are not set.
					city.setTemperature(context.getString(R.string.weather_no_data));

				} else {
					city.setCondition(weather.getForecastConditions().get(0)
							.getCondition());
					city.setTemperature(weather.getForecastConditions().get(0)
							.getTemperature()
							.replace("℃", context.getResources().getString(R.string.weather_du)));
					city.setIconRes(WeatherIcons.getListWeatherIcon(Integer
							.parseInt(weather.getForecastConditions().get(0)
									.getIcon())));
				}
				city.setCityCode(weather.getCityCode());

				// The stored order value replaces the loop counter set above and decides the sort
				// position.
				city.setTimestamp((Long)map.get(weather.getCityCode()));

				city.setLocatedCity(weather.isLocatedCity());
				cities.add(city);
			}
		}
		if (cities!=null&&cities.size() > 0)
			Collections.sort(cities, new WeatherManagerComparator(this));
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int i) {
		return getCity(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {

		// convertView is not reused: every call inflates a new row, so each row gets a fresh
		// DeleteClickListener for its current city.
		View layout = LayoutInflater.from(context).inflate(
				R.layout.weather_manager_city_item, null);
		WeatherLocation city = cities.get(index);
		TextView cityView = (TextView) layout.findViewById(R.id.city);
		TextView tempView = (TextView) layout.findViewById(R.id.temp);
		TextView conditionView = (TextView) layout
				.findViewById(R.id.condition);
		ImageView weatherView = (ImageView) layout
				.findViewById(R.id.weather_img);
		ImageView locationView = (ImageView) layout
				.findViewById(R.id.location_img);
		ImageView deletedView = (ImageView) layout
				.findViewById(R.id.deleted_img);
		if (city.isLocatedCity()) {
			locationView.setVisibility(View.VISIBLE);
		} else {
			locationView.setVisibility(View.GONE);
		}

		if (localWeather != null && index == 0) {
			locationView.setVisibility(View.VISIBLE);
			locationView.setBackgroundResource(R.drawable.weather_location_img3);
		} else if (city.isLocatedCity()) {
			locationView.setVisibility(View.VISIBLE);
			locationView.setBackgroundResource(R.drawable.weather_location_img);
		} else {
			locationView.setVisibility(View.GONE);
		}

		cityView.setText(city.getName());
		tempView.setText(city.getTemperature());
		String conditionMessage = city.getCondition();
		// The check looks for the literal character but cuts at the last R.string.zhuan
		// occurrence, keeping only the text before it.
		if (conditionMessage != null && !conditionMessage.equals("")
				&& conditionMessage.contains("转")) {
			conditionMessage = conditionMessage.substring(0,
					conditionMessage.lastIndexOf(this.context.getString(R.string.zhuan)));
		}
		conditionView.setText(conditionMessage);
		weatherView.setImageResource(city.getIconRes());

		// The located-weather row at index 0 cannot be deleted from here.
		if (localWeather != null && index == 0) {
			deletedView.setVisibility(View.GONE);
		} else {
			deletedView.setVisibility(View.VISIBLE);
		}
		deletedView.setOnClickListener(new DeleteClickListener(this, city));

		// After a move the moved row is INVISIBLE, keeping its space but not drawing it, unless
		// setShowHidden(true) was called.
		if (reordered && index == movedIndex && !showHidden) {
			layout.setVisibility(View.INVISIBLE);
		}
		return layout;
	}

}
