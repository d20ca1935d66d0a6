/*
 * Feeds a grid of hot cities whose first entry is a location entry. The constructor stores the
 * names and codes. For lists longer than one, it also has markSelected flag every city whose name
 * matches a saved WeatherSet's city, and getView colours flagged cities differently. The selection
 * array and the Context are static, so every instance shares them and the latest constructor or
 * markSelected call overwrites them.
 */
package com.sollerix.coco.weather.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class HotCityAdapter extends BaseAdapter {

	public static List<String> hotCities = new ArrayList<String>();
	List<String> cityNames = new ArrayList<String>();
	List<String> cityCodes = new ArrayList<String>();
	LayoutInflater inflater;
	protected View.OnClickListener clickListener = null;
	/**
	 * Parallel to the city list passed to the last markSelected call; null until that method first
	 * runs.
	 */
	protected static boolean[] selected;
	public static final int TEXT_COLOR = Color.argb(255, 65, 64, 66);
	static Context context;
	boolean hasLocation = false;

	public HotCityAdapter(Context context, List<String> citys,
			List<String> cityCodes, boolean hasLocation) {
		HotCityAdapter.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cityNames = citys;
		this.cityCodes = cityCodes;
		this.hasLocation = hasLocation;
		if (citys.size() > 1)
			markSelected(citys, this.hasLocation);
	}
	/**
	 * 根据cities设置热门城市选择
	 */
	public static void markSelected(List<String> cites, boolean hasLocation) {
		// Reads the static context, so an adapter must have been constructed before this is called
		// directly.
		selected = new boolean[cites.size()];
		Set<String> cityName = new TreeSet<String>();
		// With hasLocation true no names are loaded, so every flag stays false.
		if (!hasLocation) {
			Map<String, WeatherSet> weathers = WeatherStore
					.loadWeatherMap(context);
			if (weathers != null) {
				Collection<WeatherSet> set = weathers.values();
				for (WeatherSet weather : set) {
					if (weather != null && weather.getCity() != null)
						cityName.add(weather.getCity());
				}
			}
		}
		// Matching is by exact city name, not code; a null weather map leaves all flags false.
		for (int i = 0; i < cites.size(); i++) {
			if (cityName.contains(cites.get(i))) {
				selected[i] = true;
			}
		}
	}

	public boolean isSelected(int position) {
		// Returns false until markSelected has run at least once.
		return selected != null ? selected[position] : false;
	}

	public String getCityName(int index) {
		return cityNames.get(index);
	}

	public String getCityCode(int index) {
		return cityCodes.get(index);
	}

	@Override
	public int getCount() {
		return cityNames.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself; callers read names and codes through getCityName and
		// getCityCode.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {
		HotCityHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.weather_hot_city_item, null);
			holder = new HotCityHolder(this);
			holder.cityView = (TextView) v.findViewById(R.id.city);
			holder.locationView = (ImageView) v
					.findViewById(R.id.location_img);
			holder.layout = (RelativeLayout) v
					.findViewById(R.id.gridview_item_layout);
			v.setTag(holder);
		} else {
			holder = (HotCityHolder) v.getTag();
		}

		// Entry 0 is the location entry and always shows the location icon. It is highlighted in
		// #77b88e when hasLocation is set or when LocationPrefs holds no city code (null or "0"),
		// and drawn in #c3c3c3 otherwise.
		if (index == 0) {
			holder.locationView.setVisibility(View.VISIBLE);

			if (hasLocation) {
				holder.cityView.setTextColor(Color.parseColor("#77b88e"));
				holder.locationView
						.setBackgroundResource(R.drawable.icon_setlocation_selected);
			} else {
				LocationPrefs locationPrefs = new LocationPrefs(context);
				String locationId = locationPrefs.getCityCode();
				if (locationId == null || locationId.equals("0")) {
					holder.cityView.setTextColor(Color.parseColor("#77b88e"));
					holder.locationView
							.setBackgroundResource(R.drawable.icon_setlocation_selected);
				} else {
					holder.cityView.setTextColor(Color.parseColor("#c3c3c3"));
					holder.locationView
					.setBackgroundResource(R.drawable.icon_setlocation);
				}
			}
		} else {
			holder.locationView.setVisibility(View.GONE);
			// Cities already saved are drawn in #c3c3c3, the rest in #545454.
			if (isSelected(index)) {
				holder.cityView.setTextColor(Color.parseColor("#c3c3c3"));
			}else{
				holder.cityView.setTextColor(Color.parseColor("#545454"));
			}
		}
		holder.cityView.setText(cityNames.get(index));
		return v;
	}
}
