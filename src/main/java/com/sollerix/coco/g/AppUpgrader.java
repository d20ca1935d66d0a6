/*
 * Migrates the app's stored settings from older builds to the current one, tracked by an integer
 * "version" in the "default_preference" file. The constructor marks a first install when no
 * version is stored. upgrade() then runs each migration block from the stored version onward and
 * writes 37. syncWeatherLocation and resetNotificationSettings serve the 34–35 block, and
 * consumeUpdateShow reads and clears the flag that the 36 block sets.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sollerix.coco.schedule.ScheduleImageHelper;
import com.sollerix.coco.services.AlarmService;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;

public class AppUpgrader {
	private SharedPreferences prefs;
	private Context context;
	
	public AppUpgrader(Context context){
		prefs = context.getSharedPreferences("default_preference", Context.MODE_PRIVATE);
		// A version of 0 (or none stored) means nothing has saved a version yet. This branch
		// therefore runs on every construction until then, each time overwriting
		// first_install_time with the current time.
		if (prefs.getInt("version", 0) == 0) {
			prefs.edit().putLong("first_install_time", System.currentTimeMillis()).commit();
			ActiveUsersPrefs p = new ActiveUsersPrefs(context);
			p.setNewUser(true);
		}
		this.context = context;
	}

	private void syncWeatherLocation() {
		LocationPrefs2 locationPrefs2 = new LocationPrefs2(context);
		
		// Only a city code still at its "0" default triggers the move; any other stored code means
		// the location city was already set.
		if (!"0".equals(locationPrefs2.getCityCode())) {
			return;
		}
		
		// The first stored weather entry becomes the location city; with no entries there is
		// nothing to move.
		WeatherSet weather = WeatherStore.getFirstWeather(context);
		if (weather == null) {
			return ;
		}
		
		String cityCN = weather.getCity();
		String cityCode = weather.getCityCode();
		
		locationPrefs2.setCityCn(cityCN);
		locationPrefs2.setCityCode(cityCode);

		// The entry is copied into the location store before it is removed from the weather list
		// below, so it is held in one store or the other throughout.
		LocationWeatherStore.saveLocationWeather(context, weather);

		if (weather.isLocatedCity()) {
			(new LocationPrefs(this.context)).clearLocation();
		}
		WeatherStore.removeWeather(context, weather.getCityCode(), false);
		
		// Listeners are notified only after the prefs and both stores are updated.
		Intent intent = new Intent("coco.action.location.happen.change");
		context.sendBroadcast(intent);
	
	}
	
	private void resetNotificationSettings() {
		SeeTodayPrefs notifyPrefs = new SeeTodayPrefs(context);
		notifyPrefs.setWeather(true);
		notifyPrefs.setTraffic(true);
		notifyPrefs.setFirstRefresh(true);
	}
	
	
	public void upgrade() {
		// runs every upgrade step after the stored version (cases fall through), then saves the latest version
		int version = prefs.getInt("version", 37);
		switch (version) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4: {
				DayListPrefs dayPrefs;
				dayPrefs = new DayListPrefs(context, version, 37);
			}
			case 5: 
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17: {
				com.funambol.a.a.b syncEngine = new com.funambol.a.a.b(context);
				syncEngine.a(false, true, false, false);
			}
			case 18: 
			case 19:
			case 20:
			case 21:
			case 22:
			case 23: 
			case 24:
			case 25:
			case 26:
			case 27: 
			case 28:
			case 29: 
			case 30: {
				IntroPrefs p = new IntroPrefs(context);
				p.show();
			 }			
			
			case 31:
			case 32:
			case 33: {
				ScheduleImageHelper.uploadLocalImages(context);
			}
			case 34:
			case 35: {
			    syncWeatherLocation();
			     setShowNewGuide(true);
                 resetNotificationSettings();
			}
            case 36:
			{
				// Sets the flag that consumeUpdateShow reports once.
				prefs.edit().putBoolean("is_update_show", true).commit();
				Intent intent = new Intent(context, AlarmService.class);
			    intent.setAction("coco.action.INIT_ALARM");
			    // A SecurityException from starting the service is caught so the version below is
			    // still saved.
			    try {
			        context.startService(intent);
			    } catch (SecurityException e) {
			    }
			}
			default:
				;
		}
		// Written only after the switch finishes, so an exception in a step leaves the old version
		// and the steps run again on the next call.
		prefs.edit().putInt("version", 37).commit();
		
	}
	
	public void setShowNewGuide(boolean isShow){
		prefs.edit().putBoolean("isShowNewGuide", isShow).commit();
	}
	
	public boolean isShowNewGuide(){
		return prefs.getBoolean("isShowNewGuide",false);
	}
	
	/**
	 * Records the current version without running any step; upgrade() then skips every block.
	 */
	public void saveCurrentVersion(){
		prefs.edit().putInt("version", 37).commit();
	}
	
	/**
	 * 页面展示完后设置为false
	 * 
	 * @return
	 */
	public boolean consumeUpdateShow(){
		// Reads and then clears the flag, so only the first call after the 36 block runs returns
		// true.
		boolean show = prefs.getBoolean("is_update_show", false);
		prefs.edit().putBoolean("is_update_show", false).commit();
		return show;
	}
	
	/**
	 * 第一次安装的时间
	 * @return
	 */
	public long getFirstInstallTime(){
		// Returns 0 when no first install was recorded.
		return prefs.getLong("first_install_time", 0);
	}

}
