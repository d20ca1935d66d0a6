/*
 * Builds one city's weather page from a WeatherSet. The constructor inflates the layout, and only
 * when the set has a forecast list does it attach the layout and call refreshContent. That method
 * fills the current-conditions block, picks a background by condition code, places each forecast
 * entry in one of five day slots by its distance in days from today, and feeds the slot
 * temperatures to the trend chart. bindSyncAndTime wires the sync area and formats the publish
 * time; the listeners and callbacks later read this view's package fields.
 */
package com.sollerix.coco.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.TrendView;
import com.sollerix.coco.weather.entities.WeatherCurrentCondition;
import com.sollerix.coco.weather.entities.WeatherForecastCondition;
import com.sollerix.coco.weather.entities.WeatherIcons;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The fields are package-private because the listener and callback classes in this package read
 * context, weatherSet and syncIcon directly.
 */
public class WeatherDetailView extends FrameLayout {
	TextView updateTimeView;
	ImageView syncIcon;
	RelativeLayout syncLayout;
	WeatherStore weatherStore=null;
	/**
	 * In the no-data branch the forecast list is empty, so bindSyncAndTime leaves this empty and
	 * the label ends in blank space.
	 */
	String publishedTime="";
	Context context;
	WeatherSet weatherSet;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

	/**
	 * When set or its forecast list is null, the layout is never attached and refreshContent never
	 * runs, so the view stays empty and the image loader fields stay null.
	 */
	public WeatherDetailView(Context context,WeatherSet set) {
		super(context);
		this.context = context;
		weatherSet=set;
		weatherStore = new WeatherStore(context);
		View view = inflate(context,R.layout.weather_detail_view, null);
        RelativeLayout relativeLayout = (RelativeLayout) view;
        if(set!=null&&set.getForecastConditions()!=null){
        	addView(relativeLayout); 
            imageLoader = ImageLoader.getInstance();
            // Both loading and failed images show the bundled default background, so the page
            // never shows a blank while the remote image loads.
            displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.weather_default_bg)
            .showImageOnLoading(R.drawable.weather_default_bg).build();
    		refreshContent();
        }
	}

		// Comma-delimited weather condition codes, one list per background image
		String clearCodes=",0,1,18,";
		String cloudyCodes=",2,";
		String hazeCodes=",32,";
		String snowCodes=",13,14,15,16,17,26,27,28,";
		String rainCodes=",3,4,5,6,7,8,9,10,11,12,19,21,22,23,24,25,";
		String sandCodes=",20,29,30,31,";	
		
	    String clearImageUrl="http://www.weather-images.example/images/weather/android/qing.jpg";
	    String sandImageUrl="http://www.weather-images.example/images/weather/android/shachen.jpg";
	    String hazeImageUrl="http://www.weather-images.example/images/weather/android/wumai.jpg";
	    String snowImageUrl="http://www.weather-images.example/images/weather/android/xue.jpg";
	    String cloudyImageUrl="http://www.weather-images.example/images/weather/android/yin.jpg";
	    String rainImageUrl="http://www.weather-images.example/images/weather/android/yu.jpg";
		
	/**
	 * Uses findViewById on this frame, so it relies on the layout having been attached first,
	 * which the constructor does in the same branch that calls it.
	 */
	private void refreshContent() {
		// Slot 0 is today and slot 4 is four days ahead. max, min and filled use the same index,
		// and unfilled slots keep Java's defaults of 0 and false.
		int days[] = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5};
		int max[] = new int[5];
		int min[] = new int[5];
		boolean filled[] = new boolean[5];


		Calendar calendar = Calendar.getInstance();
		calendar.setTime(Calendar.getInstance().getTime());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		TextView current_temp = (TextView)findViewById(R.id.current_temp);
		TextView current_wind = (TextView)findViewById(R.id.current_wind);
		TextView location_tv = (TextView)findViewById(R.id.current_pm);
		TextView weatherDetailTV = (TextView)findViewById(R.id.current_condition);
		ImageView weather_icon = (ImageView) findViewById(R.id.weather_icon);
		ImageView weatherTrendView = (ImageView) findViewById(R.id.weather_layout_bg);

		TextView current_city = (TextView)findViewById(R.id.city);

		// Only an empty list reaches this branch, because the constructor skips this method when
		// the list is null. The no-data area then starts a RefreshClickListener on tap.
		if(weatherSet==null||weatherSet.getForecastConditions()==null||weatherSet.getForecastConditions().size()==0) {
			weatherTrendView.setBackgroundResource(R.drawable.weather_default_bg);
			((RelativeLayout)findViewById(R.id.no_weather)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.weather)).setVisibility(View.GONE);
			RelativeLayout noData = ((RelativeLayout)findViewById(R.id.no_data));
			noData.setVisibility(View.VISIBLE);
			noData.setOnClickListener(new RefreshClickListener(this));

			bindSyncAndTime();
			updateTimeView.setText(context.getResources().getString(R.string.click_update) + "  " + publishedTime);
			syncLayout.setGravity(Gravity.CENTER|Gravity.CENTER_VERTICAL);
			return;
		}
		int weatherCount = weatherSet.getForecastConditions().size();
		current_city.setText(weatherSet.getCity());
		WeatherCurrentCondition weatherCurrentCondition = weatherSet.getCurrentCondition();
		Calendar nowDate = Calendar.getInstance();
		if(weatherCurrentCondition!=null) {
			Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/weather.ttf");
			current_temp.setTypeface(face);
			current_temp.setText(weatherCurrentCondition.getTemperature().replace("℃","\'"));
			current_wind.setText(weatherCurrentCondition.getWindCondition());
			weatherDetailTV.setText(weatherCurrentCondition.getCondition());
			// getIcon must hold a decimal integer, or parseInt throws NumberFormatException and
			// the whole refresh fails.
			weather_icon.setBackgroundResource(WeatherIcons.getWeatherViewIcon(Integer.parseInt(weatherCurrentCondition.getIcon())));
			boolean hasPmData = weatherCurrentCondition.hasAirData();
			if(hasPmData) {
				String pm25 = weatherCurrentCondition.getAirDetail();
				// The air reading is shown only when it is non-empty and its day of month equals
				// today's; otherwise the label shows the no-data text.
				if(pm25!=null && !pm25.equals("") && weatherCurrentCondition.getDayOfMonth()==nowDate.getTime().getDate()) {
					location_tv.setText(getResources().getString(R.string.today_pm) + "  " + pm25);
				} else{
					location_tv.setText(getResources().getString(R.string.today_pm) + "  " + getResources().getString(R.string.weather_no_data));
				}
			}else {
				location_tv.setText("");
			}

			// Wrapping the code in commas makes each lookup match whole codes only. For example,
			// code 8 gives ",8,", which is found in the rain list but not in ",0,1,18,", where the
			// 8 follows a 1. A code in no list keeps the bundled default.
			String em = "," + weatherCurrentCondition.getIcon() + ",";
			if (sandCodes.contains(em)) {
				imageLoader.displayImage(sandImageUrl, weatherTrendView, displayOptions);
			}else if (cloudyCodes.contains(em)) {
				imageLoader.displayImage(cloudyImageUrl, weatherTrendView, displayOptions);
			} else if (hazeCodes.contains(em)) {
				imageLoader.displayImage(hazeImageUrl, weatherTrendView, displayOptions);
			} else if (snowCodes.contains(em)) {
				imageLoader.displayImage(snowImageUrl, weatherTrendView, displayOptions);
			} else if (rainCodes.contains(em)) {
				imageLoader.displayImage(rainImageUrl, weatherTrendView, displayOptions);
			} else if (clearCodes.contains(em)) {
				imageLoader.displayImage(clearImageUrl, weatherTrendView, displayOptions);
			}else {
				weatherTrendView.setBackgroundResource(R.drawable.weather_default_bg);
			}
		}else{
			weatherTrendView.setBackgroundResource(R.drawable.weather_default_bg);
			current_wind.setText(getResources().getString(R.string.weather_no_data));
			current_temp.setText("");
			location_tv.setText("");
		}

		// Starts at now and moves forward one day per placed entry. It supplies the date of a
		// null entry.
		Calendar weather_detail = Calendar.getInstance();
		int realDayCount = 0;
		for(int j=0; j<weatherCount; j++){
			WeatherForecastCondition weatherCondition = weatherSet.getForecastConditions().get(j);
			Calendar weatherDate = Calendar.getInstance();
			if (weatherCondition == null) {
				weatherDate.setTime(weather_detail.getTime());
			} else {
				weatherDate.setTime(weatherCondition.getDate());
			}
			weatherDate.set(Calendar.HOUR_OF_DAY,0);
			weatherDate.set(Calendar.MINUTE,0);
			weatherDate.set(Calendar.SECOND,0);
			weatherDate.set(Calendar.MILLISECOND,0);
			// Both times are local midnights, so this counts whole days, rounded so a 23- or 25-hour
			// day still counts as one. Example: a forecast dated
			// tomorrow gives 86400000 / 86400000 = 1, which fills the second slot.
			int dayOffset = (int)Math.round((weatherDate.getTimeInMillis()-calendar.getTimeInMillis())/86400000d);
			// Entries outside today through four days ahead are skipped. For an entry one to four
			// days in the past, slot j (the entry's list index, not its day) gets 0 for max and
			// min if still unfilled, and the chart is redrawn.
			if (dayOffset<0 || dayOffset>=5) {
				if(dayOffset<0 && -dayOffset<5) {
					if (j < 5 && !filled[j]) {
						max[j] = Math.max(0, 0);
						min[j] = Math.min(0, 0);
					}
					TrendView trend = (TrendView) findViewById(R.id.trend);
					trend.setTemperatures(max, min);
				}
				continue;
			}

			// A repeated date reuses the same slot, so the later entry overwrites the earlier
			// one's labels and temperatures while realDayCount counts both.
			realDayCount++;
			filled[dayOffset] = true;

			View day = findViewById(days[dayOffset]);
			TextView day_txt = (TextView)day.findViewById(R.id.day);
			TextView day_date = (TextView) day.findViewById(R.id.date);

			String day_text;

			// Slot 0 gets the jintian label in orange and slot 1 the mingtian label in white.
			// Later slots use the entry's weekday text, or a name computed from the date when that
			// text is empty or the entry is null.
			if (dayOffset == 0) {
				day_text = context.getResources().getString(R.string.jintian);
				day_txt.setText(day_text);
				day_txt.setTextColor(Color.parseColor("#f8913e"));
				day_date.setText((weatherDate.get(Calendar.MONTH) + 1) + "/" + DateUtils.padTwoDigits(weatherDate.get(Calendar.DATE)));
			} else if (dayOffset == 1) {
				day_text = context.getResources().getString(R.string.mingtian);
				day_txt.setText(day_text);
				day_txt.setTextColor(Color.parseColor("#ffffff"));
				day_date.setText((weatherDate.get(Calendar.MONTH) + 1) + "/" + DateUtils.padTwoDigits(weatherDate.get(Calendar.DATE)));

			} else {
				day_txt.setTextColor(Color.parseColor("#ffffff"));
				if (weatherCondition == null || "".equals(weatherCondition.getWeekday())) {
					day_txt.setText(DateUtils.getWeekdayName(weatherDate.get(Calendar.DAY_OF_WEEK)));
				} else {
					day_text = weatherCondition.getWeekday();
					day_txt.setText(day_text);
				}
				day_date.setText((weatherDate.get(Calendar.MONTH) + 1) + "/" + DateUtils.padTwoDigits(weatherDate.get(Calendar.DATE)));
			}
			// Advanced only for placed entries, so skipped entries do not shift the date a later
			// null entry would take.
			weather_detail.add(Calendar.DAY_OF_MONTH,1);

			// A null entry ends the whole method here, after its day and date labels are set.
			// Later entries, the sync binding and the empty-slot pass are not run.
			if(weatherCondition==null){
				return;
			}
			TextView day_range = ((TextView)day.findViewById(R.id.condition));
			day_range.setText(weatherCondition.getCondition());

			ImageView weatherImage = (ImageView)day.findViewById(R.id.img);
			weatherImage.setImageResource(WeatherIcons.getListWeatherIcon(Integer.parseInt(weatherCondition.getIcon())));

			String weatherTemperature = weatherCondition.getTemperature();
			String[] temperatures = null;
			// For example, "18~25℃" splits into "18" and "25℃". Stripping the sign gives 18 and
			// 25, so max is 25 and min is 18 in either order. A value without a tilde gets a fixed
			// range of 0 to 10.
			if(weatherTemperature.contains("~"))
				temperatures = weatherTemperature.split("~");

			if(temperatures!=null && temperatures.length > 1){
				int firstTemp,secondTemp;
				firstTemp = Integer.parseInt(temperatures[0].replace("℃", ""));
				secondTemp = Integer.parseInt(temperatures[1].replace("℃", ""));
				max[dayOffset] = Math.max(firstTemp,secondTemp);
				min[dayOffset] = Math.min(firstTemp,secondTemp);
			}else{
				max[dayOffset] = Math.max(0, 10);
				min[dayOffset] = Math.min(0, 10);
			}

			TrendView trend = (TrendView)findViewById(R.id.trend);
			trend.setTemperatures(max, min);

			((RelativeLayout)findViewById(R.id.no_data)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.weather)).setVisibility(View.VISIBLE);
		}
		// This also formats publishedTime from the set's forecast date, so it must run before the
		// label below reads that field.
		bindSyncAndTime();
		updateTimeView.setText(context.getResources().getString(R.string.published) + "  " + publishedTime);

		RelativeLayout noWeather = (RelativeLayout)findViewById(R.id.no_weather);
		// Slots with no placed entry get plain dates counted from today, with no icon or text.
		if (realDayCount < 5) {
			// Advanced once per slot, filled or not, so slot j shows today plus j days. Only the
			// date fields are read, so the time of day does not matter.
			Calendar beginDate = Calendar.getInstance();
			for (int j=0; j<5; j++) {
				if (filled[j]) {
					beginDate.add(Calendar.DATE, 1);
					continue;
				}
				View day = findViewById(days[j]);
				TextView day_txt = (TextView)day.findViewById(R.id.day);
				TextView day_date = (TextView) day.findViewById(R.id.date);
				day_txt.setText(DateUtils.getWeekdayName(beginDate.get(Calendar.DAY_OF_WEEK)));
				day_date.setText((beginDate.get(Calendar.MONTH) + 1) + "/" + DateUtils.padTwoDigits(beginDate.get(Calendar.DATE)));
				beginDate.add(Calendar.DATE, 1);

				TextView day_range = ((TextView)day.findViewById(R.id.condition));
				day_range.setText("");

				ImageView weatherImage = (ImageView)day.findViewById(R.id.img);
				weatherImage.setImageResource(0);
			}
			// Integer division truncates first. For example, on a 1080-pixel-wide screen with 3
			// placed days, 1080/5 is 216, and the panel spans 216*2 = 432 pixels at the right edge
			// with a 100-pixel bottom margin.
			if (realDayCount < 6) {
				DisplayMetrics dm;
				dm = getResources().getDisplayMetrics();
				int width = dm.widthPixels;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
				layoutParams.width = width/5*(5-realDayCount);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				layoutParams.setMargins(0, 0, 0, 100);
				noWeather.setLayoutParams(layoutParams);
			}
			noWeather.setVisibility(View.GONE);
		}else {
			noWeather.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the sync icon and time label in fields that SyncClickListener and its callbacks use
	 * later, so it must run before any sync tap.
	 */
	private void bindSyncAndTime() {
		syncIcon = (ImageView)findViewById(R.id.weather_sync_img);
		syncIcon.setBackgroundResource(R.drawable.weather_sync);
		updateTimeView = (TextView)findViewById(R.id.update_time);
		if(syncIcon.getAnimation()!=null) {
			syncIcon.setAnimation(null);
		}
		// getForecastConditions must be non-null here, which holds because refreshContent only
		// runs after the constructor sees a non-null list.
		if(weatherSet!=null && weatherSet.getForecastConditions().size() != 0) {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			publishedTime = format.format(getPublishDate());
		}

		syncLayout = (RelativeLayout)findViewById(R.id.weather_sync);
		syncLayout.setOnClickListener(new SyncClickListener(this));
	}

	// The publish time is stored in seconds
	@SuppressLint("SimpleDateFormat")
	private Date getPublishDate() {
		long time = Long.parseLong(weatherSet.getForecastDate());
    	return new Date(time*1000);
	}
}
