/*
 * Builds the rows of a weather city list: an optional row for the located weather loaded from
 * LocationWeatherStore, one row per saved WeatherSet, and a trailing add row. The constructor
 * turns each source into a WeatherLocation with the first forecast's condition, temperature and
 * list icon. It sorts the rows by their stored order value and only then appends the add row, so
 * that row stays last. getView reuses CityWeatherHolder views and switches each row between the
 * info layout and the add layout, depending on position and cityCount.
 */
package com.sollerix.coco.weather.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.weather.entities.WeatherIcons;
import com.sollerix.coco.weather.entities.WeatherLocation;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.OrderPreferences;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CityWeatherAdapter extends ArrayAdapter {

	List<WeatherLocation> items = new ArrayList<WeatherLocation>();
	/**
	 * Number of real city rows, meaning the saved sets plus the located city, without the add row;
	 * getView compares it against 9.
	 */
	int cityCount = 0;
	/**
	 * Non-null means row 0 is the located-weather row, which getView marks with its own icon.
	 */
	WeatherSet localWeather = null;
	/**
	 * lastCondition and zhuanIndex are scratch values overwritten on every getView call and hold
	 * no per-row state.
	 */
	String lastCondition;
	int zhuanIndex;
	LayoutInflater inflater;
	private View.OnClickListener addClickListener;

	public WeatherLocation getEntry(int index) {
		return items.get(index);
	}

	public void setAddClickListener(View.OnClickListener clickListener) {
		addClickListener = clickListener;
	}

	public CityWeatherAdapter(Context context, List<WeatherSet> weatherSets) {
		// The superclass gets an empty list; this adapter keeps its own items and overrides
		// getCount and getItem to read them.
		super(context, R.layout.weather_manager_city_item, new ArrayList());
		cityCount = weatherSets.size();

		// 读取当前天气
		localWeather = LocationWeatherStore.loadLocationWeather(context);
		if (localWeather != null) {
			cityCount = cityCount + 1;
			WeatherLocation city = new WeatherLocation();
			city.setName(localWeather.getCity());
			if (localWeather.getForecastConditions().size() == 0) {
				city.setCondition(context.getResources().getString(
						R.string.weather_no_data));
			} else {

				city.setCondition(localWeather.getForecastConditions().get(0)
						.getCondition());
				// The ℃ sign in the temperature is replaced with the R.string.weather_du text
				// before display.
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
			// -1 sorts this row ahead of saved cities, whose stored order values are positive
			// because saveSequence writes them 1-based.
			city.setTimestamp(-1);
			city.setLocatedCity(localWeather.isLocatedCity());
			items.add(city);
		}

		if (weatherSets != null && weatherSets.size() > 0) {
			Map<String, ?> map = OrderPreferences.getOrderMap(context);
			int i = 0;
			for (WeatherSet weather : weatherSets) {
				WeatherLocation city = new WeatherLocation();
				city.setName(weather.getCity());
				city.setTimestamp(i++);
				if (weather.getForecastConditions().size() == 0) {
					city.setCondition(context.getResources().getString(
							R.string.weather_no_data));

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
				// The stored order value for this city code decides the row's sort position.
				city.setTimestamp((Long) map.get(weather.getCityCode()));
				city.setLocatedCity(weather.isLocatedCity());
				items.add(city);
			}
		}
		// Collections.sort is stable, so rows with equal order values keep insertion order: the
		// located city first, then the weatherSets order.
		if (items !=null&&items.size() > 0)
			Collections.sort(items, new CityWeatherComparator(this));

		// add最后一项
		WeatherLocation city = new WeatherLocation();
		// The add row is appended unless nine rows already exist, for example a located city plus
		// eight saved ones.
		if (items.size() != 9) {
			city.setCity(getContext().getString(R.string.add_city_weather));
			items.add(city);
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getEntry(i);
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {
		CityWeatherHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.weather_manager_city_item, null);
			holder = new CityWeatherHolder(this);
			holder.cityView = (TextView) v.findViewById(R.id.city);
			holder.tempView = (TextView) v.findViewById(R.id.temp);
			holder.conditionView = (TextView) v.findViewById(R.id.condition);
			holder.weatherImageView = (ImageView) v
					.findViewById(R.id.weather_img);
			holder.locationView = (ImageView) v
					.findViewById(R.id.location_img);
			holder.addLayout = (RelativeLayout) v
					.findViewById(R.id.add_weather_layout);
			holder.modifyLayout = (RelativeLayout) v
					.findViewById(R.id.modify_weather_layout);
			holder.modifyText = (TextView) v.findViewById(R.id.modify_text);
			holder.infoLayout = (RelativeLayout) v
					.findViewById(R.id.weather_info);
			v.setTag(holder);
		} else {
			holder = (CityWeatherHolder) v.getTag();
		}

		WeatherLocation city = getEntry(index);
		// Row 0 holds the located weather whenever localWeather is set, because -1 sorts it before
		// saved rows with positive order values.
		if (localWeather != null && index == 0) {
			holder.locationView.setVisibility(View.VISIBLE);
			holder.locationView
					.setBackgroundResource(R.drawable.weather_location_img3);
		} else if (city.isLocatedCity()) {
			holder.locationView.setVisibility(View.VISIBLE);
			holder.locationView
					.setBackgroundResource(R.drawable.weather_location_img);
		} else {
			holder.locationView.setVisibility(View.GONE);
		}
		// A single row can only be the add row, since any real city leaves at least two rows or
		// exactly nine, so only the add layout is shown.
		if (items.size() == 1) {
			holder.infoLayout.setVisibility(View.GONE);
			holder.modifyLayout.setVisibility(View.GONE);
			holder.addLayout.setVisibility(View.VISIBLE);
			holder.addLayout.setOnClickListener(addClickListener);
		} else if (cityCount < 9) {
			// With fewer than nine cities the last position is drawn as the add row.
			if (index == items.size() - 1) {
				holder.infoLayout.setVisibility(View.GONE);
				holder.modifyLayout.setVisibility(View.GONE);
				holder.addLayout.setVisibility(View.VISIBLE);
				holder.addLayout.setOnClickListener(addClickListener);
			} else if (items.size() > 1) {
				holder.infoLayout.setVisibility(View.VISIBLE);
				holder.addLayout.setVisibility(View.GONE);
				holder.modifyLayout.setVisibility(View.GONE);
				holder.cityView.setText(city.getName());
				lastCondition = city.getCondition();
				// Text from the last R.string.zhuan occurrence onward is dropped, so a condition
				// written as X, then that text, then Y shows only X.
				if (lastCondition != null && !lastCondition.equals("")
						&& lastCondition.contains(getContext().getString(R.string.zhuan))) {
					zhuanIndex = lastCondition
							.lastIndexOf(getContext().getString(R.string.zhuan));
					lastCondition = lastCondition.substring(0, zhuanIndex);
				}
				holder.conditionView.setText(lastCondition);

				// Rows without forecast data carry the no-data text as their condition, so the
				// temperature view is hidden for them.
				if (lastCondition != null
						&& lastCondition.equals(getContext().getString(R.string.weather_no_data))) {
					holder.tempView.setVisibility(View.GONE);
				} else {
					holder.tempView.setVisibility(View.VISIBLE);
					holder.tempView.setText(city.getTemperature());
				}
				// The icon is decoded afresh from getIconRes on each bind and tinted #787878
				// through BitmapUtils2.tintBitmap.
				SoftReference<Bitmap> item = new SoftReference<Bitmap>(
						((BitmapFactory.decodeResource(getContext().getResources(),
								city.getIconRes()))));
				holder.weatherImageView
						.setImageBitmap(BitmapUtils2.tintBitmap(item.get(),
								Color.parseColor("#787878")));

			}
		} else {
			// This branch shows the icon resource untinted and leaves modifyLayout's visibility as
			// it was.
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.addLayout.setVisibility(View.GONE);
			holder.cityView.setText(city.getName());
			lastCondition = city.getCondition();
			if (lastCondition != null && !lastCondition.equals("")
					&& lastCondition.contains(getContext().getString(R.string.zhuan))) {
				zhuanIndex = lastCondition
						.lastIndexOf(getContext().getString(R.string.zhuan));
				lastCondition = lastCondition.substring(0, zhuanIndex);
			}
			holder.conditionView.setText(lastCondition);
			holder.weatherImageView.setImageResource(city.getIconRes());
			if (lastCondition != null
					&& !lastCondition.equals(getContext().getString(R.string.weather_no_data))) {
				holder.tempView.setVisibility(View.VISIBLE);
				holder.tempView.setText(city.getTemperature());
			} else {
				holder.tempView.setVisibility(View.GONE);
			}
		}

		return v;
	}

}
