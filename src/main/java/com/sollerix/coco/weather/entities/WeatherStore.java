/*
 * Caches weather for the user's cities as a serialized map from city code to WeatherSet in the
 * private file weather.dat, backed by preferences for update times, display order and a
 * comma-separated list of non-located city codes. fetchWeatherSets turns one HTTP GET for all
 * requested codes into WeatherSet objects. updateWeather and saveWeather merge results into the
 * map from loadWeatherMap and write it back, and removeWeather deletes an entry together with its
 * order slot. getAllWeather and getFirstWeather return cached sets sorted by OrderPreferences.
 * refreshWeather re-fetches every cached city, then the located city through LocationWeatherStore.
 */
package com.sollerix.coco.weather.entities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.g.WeatherPrefs;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherStore {

	/**
	 * Used only by the instance method saveWeather; every other method takes the context as a
	 * parameter.
	 */
	private Context context;

	public WeatherStore(Context context) {
		super();
		this.context = context;
	}

	static String requestUrl = null;

	/**
	 * Both static fields are rebuilt on each fetch, so they hold the most recent request. The
	 * array lists the requested codes in order, e.g. ["101","202"], and is URL-encoded into the
	 * query string.
	 */
	static JSONArray cityCodesArray = null;

	static String cachedCityKey = null;

	public static List<WeatherSet> fetchWeatherSets(Context context,
			List<String> cityCode, List<String> city) {
		List<WeatherSet> weatherSets = null;
		// One array serves every city in the batch. Each city assigns new objects to slots 0 up to
		// at most 4 before adding them, so cities never share forecast objects and the sixth slot
		// is never filled.
		WeatherForecastCondition[] forecastCondition = new WeatherForecastCondition[6];
		if (cityCode != null && cityCode.size() > 0) {
			int cityCodesSize = cityCode.size();
			try {
				cityCodesArray = new JSONArray();
				for (int i = 0; i < cityCodesSize; i++) {
					cityCodesArray.put(i, cityCode.get(i));
				}
				requestUrl = "http://weather.calendar.example/weather_get_cities.do?citycodes="
						+ Uri.encode(cityCodesArray.toString())
						+ "&ver="
						+ "2";
				try {
					weatherSets = new ArrayList<WeatherSet>();
					String contents = null;
					contents = HttpRequestUtil.httpGet(context, requestUrl);
					// An empty or failed response returns null rather than an empty list; both
					// update methods treat null and an empty list alike as failure.
					if (contents == null || contents.equals("")) {
						return null;
					}
					JSONObject obj_citys = new JSONObject(contents);
					for (int j = 0; j < cityCodesSize; j++) {
						WeatherSet weatherSet = new WeatherSet();
						Calendar calendar = Calendar.getInstance();
						String newWeek = DateUtils.getWeekdayName(calendar
								.get(Calendar.DAY_OF_WEEK));
						String cityNum = cityCode.get(j);
						// Codes missing from the reply are skipped, so the result can be shorter
						// than the request while keeping the request's order.
						if (!obj_citys.has(cityNum)) {
							continue;
						}
						JSONObject obj_city = obj_citys.getJSONObject(cityNum);
						// getJSONObject throws when current_conditions is absent, and the inner
						// catch then discards the whole batch by returning null. The same holds
						// for any other required key, such as icon or tempurature.
						JSONObject jsonObj = obj_city
								.getJSONObject("current_conditions");
						WeatherCurrentCondition currentCondition = new WeatherCurrentCondition();
						if (jsonObj != null) {
							currentCondition.setIcon(jsonObj.getString("icon"));
							currentCondition.setCondition(jsonObj
									.getString("condition"));
							currentCondition.setHumidity(jsonObj
									.getString("humidity"));
							currentCondition.setWindCondition(jsonObj
									.getString("wind_condition"));
							currentCondition.setTemperature(jsonObj
									.getString("tempurature"));
							currentCondition
									.setDayOfMonth(Calendar.getInstance().get(
											Calendar.DATE));
							currentCondition.setWeekday(newWeek);
							// 增加空气质量的接口解析
							if (jsonObj.has("air")) {
								currentCondition.setHasAirData(true);
								currentCondition
										.setAirSummary(jsonObj
												.getJSONObject("air")
												.getString("condition_summary"));
								currentCondition
										.setAirDetail(jsonObj
												.getJSONObject("air")
												.getString("condition_detail"));
							} else {
								currentCondition.setHasAirData(false);
							}
							weatherSet.setCurrentCondition(currentCondition);
						} else {
							weatherSet.setCurrentCondition((WeatherCurrentCondition) null);
						}
						if (obj_citys.has(cityNum)) {
							if (obj_citys.getJSONObject(cityNum).has(
									"forecast_information")) {
								JSONObject obj_forecastInformation = obj_citys
										.getJSONObject(cityNum).getJSONObject(
												"forecast_information");
								weatherSet.setForecastDate(obj_forecastInformation
										.getString("forecast_date"));
								weatherSet.setCityId(obj_forecastInformation
										.getString("postal_code"));
							}
						}
						// 准备添加 广告条
						String json = "";
						if (obj_citys.has(cityNum)) {
							if (obj_citys.getJSONObject(cityNum).has("banner")) {
								json = obj_citys.getJSONObject(cityNum)
										.getString("banner");
								JSONObject jsonObject = new JSONObject(json);
								weatherSet.setHasBanner(true);
								// 广告栏的标题
								weatherSet.setBannerTitle(jsonObject
										.getString("title"));
								// 广告的宣传图
								weatherSet.setBannerImageUrl(jsonObject
										.getString("pic-url"));
								// 广告要跳转到的链接
								weatherSet.setBannerDownloadUrl(jsonObject
										.getString("download-url"));

							} else {
								// 没有广告条
								weatherSet.setHasBanner(false);
							}
						}
						if (obj_citys.has(cityNum)) {
							if (obj_citys.getJSONObject(cityNum).has(
									"forecast_conditions")) {
								JSONArray obj_forecastArray = new JSONArray(
										obj_citys.getJSONObject(cityNum)
												.getString(
														"forecast_conditions"));
								// At most five forecast days are kept: a reply with 7 entries
								// yields 5, and one with 3 yields 3.
								int day = obj_forecastArray.length() >= 5 ? 5
										: obj_forecastArray.length();
								for (int i = 0; i < day; i++) {
									JSONObject obj = obj_forecastArray
											.getJSONObject(i);
									forecastCondition[i] = new WeatherForecastCondition();
									forecastCondition[i].setIcon(obj
											.getString("icon"));
									forecastCondition[i].setCondition(obj
											.getString("condition"));
									forecastCondition[i].setTemperature(obj
											.getString("tempurature"));
									forecastCondition[i].setWindCondition(obj
											.getString("wind_condition"));
									forecastCondition[i].setWeekday(obj
											.getString("day_index"));
									// The calendar starts at today and moves forward one day per
									// entry, so entry 0 is dated today and entry 2 two days later.
									// The weekday read from day_index is replaced two lines later
									// by the calendar's weekday name.
									forecastCondition[i].setDate(calendar
											.getTime());
									String newDayweek = DateUtils
											.getWeekdayName(calendar
													.get(Calendar.DAY_OF_WEEK));
									forecastCondition[i]
											.setWeekday(newDayweek);
									calendar.add(Calendar.DATE, 1);
								}

								for (int i = 0; i < day; i++) {
									weatherSet.getForecastConditions().add(
											forecastCondition[i]);
								}
							}
						}
						// createTime is the value loadWeatherMap compares against its one-day
						// limit.
						weatherSet.setCreateTime(System.currentTimeMillis());
						// Names are matched to codes by index, so city must line up with cityCode
						// and be at least as long.
						if (city != null) {
							weatherSet.setCity(city.get(j));
						}

						LocationPrefs locationPrefs = new LocationPrefs(context);
						String locationCityCode = locationPrefs.getCityCode();
						// The inner loop repeats the same comparison, so the flag ends true
						// exactly when this city's code equals the stored location code.
						if (locationCityCode == null
								|| locationCityCode.equals("")) {
							weatherSet.setLocatedCity(false);
						} else {
							for (int i = 0; i < cityCodesSize; i++) {
								if (cityNum != null
										&& cityNum.equals(locationCityCode)) {
									weatherSet.setLocatedCity(true);
								} else {
									weatherSet.setLocatedCity(false);
								}
							}
						}

						weatherSet.setCityCode(cityNum);
						weatherSets.add(weatherSet);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return weatherSets;
	}

	/**
	 * 从本地读取缓存的天气信息
	 * @param context
	 * @return Map<String, WeatherSet> ,包含所有的天气对象的Map对象
	 */
	public static Map<String, WeatherSet> loadWeatherMap(Context context) {
		Map<String, WeatherSet> map = null;
		try {
			File file = new File(context.getFilesDir()+"/weather.dat");
			if(file!=null&&file.exists()){
					FileInputStream fileIn = context.openFileInput("weather.dat");
					ObjectInputStream in = null;
					try {
						in = new ObjectInputStream(fileIn);
						map = (Map<String, WeatherSet>) in.readObject();
					} finally {
						if (in != null) {
							in.close();
						}
						fileIn.close();
					}
			        if(map != null){
						Iterator mapIter = map.keySet().iterator();
						//清除超过一天的数据
						while (mapIter.hasNext()){
							String key = (String) mapIter.next();
							WeatherSet weatherSet = (WeatherSet) map.get(key);
							if(weatherSet!=null){
								long time = weatherSet.getCreateTime();
								// Entries older than 86,400,000 ms lose their current condition
								// only in memory; the file changes only on the next save.
								if(System.currentTimeMillis()-time>1000l*60*60*24){
									weatherSet.setCurrentCondition((WeatherCurrentCondition) null);
								}
							    map.put(key, weatherSet);
							}
						}
			        }
			}
	        } catch (FileNotFoundException ex2) {
	        	ex2.printStackTrace();
	        } catch (IOException ex3) {
	        	ex3.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Never returns null: a missing file or any read failure yields an empty HashMap.
			if(map == null){
				map = new HashMap<String, WeatherSet>();
			}
		return map;
	}
	
	/**
	 * 判断是否存在天气信息
	 * @param citycode
	 * @return boolean,true：存在true，false：不存在
	 */
	public static boolean hasWeather(Context context,String citycode){
		Map<String, WeatherSet> map = loadWeatherMap(context);
		// Reads and deserializes the whole file on each call; a code mapped to a null value counts
		// as absent.
		if(map!=null&&map.containsKey(citycode)&&map.get(citycode)!=null){
			return true;
		}
		return false;
	}

	public static boolean removeWeather(Context context, String citycode,
			boolean keepOrder) {

		Map<String, WeatherSet> weatherMap = loadWeatherMap(context);
		if (weatherMap != null && weatherMap.containsKey(citycode)) {

			// 使用一个临时对象来保存非位置城市的code
			WeatherPrefs pref = new WeatherPrefs(context);
			// temp is a comma-terminated list, e.g. "101,202,"; removing 101 replaces "101," and
			// leaves "202,".
			String temp = pref.getAllCitcodeExceptLocation();
			String tempCode = weatherMap.get(citycode).getCityCode();

			// With keepOrder false, a non-located city leaves that list while the located city
			// clears the stored location. With keepOrder true, neither preference changes.
			if (!keepOrder) {
				if (weatherMap.get(citycode) != null
						&& !weatherMap.get(citycode).isLocatedCity()) {
					String temp1 = temp.replace(tempCode + ",", "");
					pref.setAllCitcodeExceptLocation(temp1);
				} else {
					LocationPrefs locationPrefs = new LocationPrefs(context);
					locationPrefs.clearLocation();
				}
			}
			// The order slot is dropped in both cases and before the file write, so it stays
			// removed even if writing fails.
			OrderPreferences.removeOrder(context, citycode);
			try {
				weatherMap.remove(citycode);
				FileOutputStream fileOutputStream = context.openFileOutput(
						"weather.dat", Context.MODE_PRIVATE);
				ObjectOutputStream out = null;
				try {
					out = new ObjectOutputStream(fileOutputStream);
					out.writeObject(weatherMap);
				} finally {
					if (out != null) {
						out.close();
					}
					fileOutputStream.close();
				}
				// Any write failure is swallowed and reported as false.
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static boolean updateWeather(Context context, List<String> citycodes,
			List<String> cities, Long lastUpdate) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return false;
		}
		// A null or empty code list wipes localWeatherSetting, resetting lastUpdateTime to 0 so
		// isWeatherStale reports stale.
		if (citycodes == null || citycodes.size() <= 0) {
			SharedPreferences sp = context.getSharedPreferences(
					"localWeatherSetting", Context.MODE_PRIVATE);
			sp.edit().clear().commit();
			return false;
		}
		if (citycodes.get(0) == null || citycodes.get(0).equals("")) {
			return false;
		}
		List<WeatherSet> weatherSets = fetchWeatherSets(context, citycodes,
				cities);

		if (weatherSets == null || weatherSets.size() == 0) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(
				"localWeatherSetting", Context.MODE_PRIVATE);
		// lastUpdateTime is stamped here only if it was never set; refreshWeather overwrites it
		// after each successful update.
		long firstUpdateTime = sp.getLong("lastUpdateTime", 0);
		if (firstUpdateTime == 0) {
			Editor editor = sp.edit();
			editor.putLong("lastUpdateTime", System.currentTimeMillis());
			editor.commit();
		}
		FileOutputStream fileOut = null;
		ObjectOutputStream out = null;
		if (weatherSets != null) {
			Map<String, WeatherSet> map;
			try {
				map = loadWeatherMap(context);
				for (int i = 0; i < weatherSets.size(); i++) {
					WeatherSet weatherSet = weatherSets.get(i);
					if (weatherSet != null && weatherSet.getCityCode() != null
							&& !weatherSet.getCityCode().equals("")) {
					    if(map == null){
						   map = new HashMap<String, WeatherSet>();
					    }
						// An existing entry keeps its stored code, id, name and lastUpdate while
						// taking the fresh conditions. A new code gets lastUpdate from the
						// parameter and the next order slot.
						if (map.containsKey(weatherSet.getCityCode())) {
							WeatherSet dbWeatherSet = map.get(weatherSet.getCityCode());
							weatherSet.setCityCode(dbWeatherSet.getCityCode());
							weatherSet.setCityId(dbWeatherSet.getCityId());
							weatherSet.setCity(dbWeatherSet.getCity());
							weatherSet.setLastUpdate(dbWeatherSet.getLastUpdate());
						} else {
							if (lastUpdate != null) {
								weatherSet.setLastUpdate(lastUpdate);
							}
							if (!map.containsKey(weatherSet.getCityCode())) {
								OrderPreferences.putOrder(context,
										weatherSet.getCityCode(),
										OrderPreferences.getNextOrder(context));
							}
						}
						map.put(weatherSet.getCityCode(), weatherSet);
						// Non-located codes are appended with a trailing comma, so the list grows
						// from "101," to "101,202,".
						if (weatherSet != null && !weatherSet.isLocatedCity()) {
							WeatherPrefs pref = new WeatherPrefs(context);
							String temp = pref.getAllCitcodeExceptLocation();
							if (temp == null
									|| temp.equals("")
									|| !temp.contains(weatherSet.getCityCode())) {
								temp += weatherSet.getCityCode() + ",";
								pref.setAllCitcodeExceptLocation(temp);
							}
						}
					}
				}
				fileOut = context.openFileOutput("weather.dat",
						Context.MODE_PRIVATE);
				out = new ObjectOutputStream(fileOut);
				out.writeObject(map);
				out.close();
				fileOut.close();
				// The broadcast goes out only after the file is written and closed, so receivers
				// that reload the cache read the new data.
				Intent i = new Intent();
				i.setAction("coco.action.WEATHER_UPDATE");
				context.sendBroadcast(i);
				return true;
			} catch (FileNotFoundException ex2) {
				ex2.printStackTrace();
			} catch (IOException ex3) {
				ex3.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return false;
	}

	public static void refreshWeather(Context context) {
		List<WeatherSet> list = null;
		List<String> codes = new ArrayList<String>();
		List<String> citys = new ArrayList<String>();
		Map<String, WeatherSet> map = loadWeatherMap(context);
		// loadWeatherMap never returns null, so an empty cache yields empty lists and skips the
		// update.
		list = new ArrayList<WeatherSet>(map.values());
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				WeatherSet ws = list.get(i);
				String city = ws.getCity();
				String citycode = ws.getCityCode();
				codes.add(citycode);
				citys.add(city);
			}
		}
		if (codes != null && codes.size() > 0) {
			if (updateWeather(context, codes, citys, System.currentTimeMillis())) {
				// 保存更新时间
				SharedPreferences sp = context.getSharedPreferences(
						"localWeatherSetting", Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putLong("lastUpdateTime", System.currentTimeMillis());
				editor.commit();
			}
		}
		// The located city is refreshed whether or not the list update succeeded.
		LocationWeatherStore.refreshLocationWeather(context);
	}

	public static WeatherSet getFirstWeather(Context context) {
		Map<String, WeatherSet> map = null;
		List<WeatherSet> list = null;
		map = loadWeatherMap(context);
		if (map != null && map.size() > 0) {
			list = new ArrayList<WeatherSet>(map.values());
			if (list != null && list.size() > 0) {
				// Order comes from OrderPreferences rather than the map, because HashMap iteration
				// order is unspecified.
				OrderPreferences.sortByOrder(context, list);
				return list.get(0);
			}
		}
		return null;
	}

	public static List<WeatherSet> getAllWeather(Context context) {
		Map<String, WeatherSet> map = null;
		List<WeatherSet> list = null;
		map = loadWeatherMap(context);
		// Returns null, not an empty list, when nothing is cached.
		if (map != null && map.size() > 0) {
			list = new ArrayList<WeatherSet>(map.values());
			OrderPreferences.sortByOrder(context, list);
		}
		return list;
	}

	public static boolean isWeatherStale(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"localWeatherSetting", Context.MODE_PRIVATE);
		long lastUpdateTime = sp.getLong("lastUpdateTime", 0);
		// One hour is 3,600,000 ms; a lastUpdateTime of 0, whether never set or cleared, always
		// counts as stale.
		if (System.currentTimeMillis() - lastUpdateTime > 1000l * 60 * 60) { //大于60分钟
			return true;
		}
		return false;
	}
	
	public static boolean isMainWeatherStale(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"mainLastUpdateTime", Context.MODE_PRIVATE);
		long lastUpdateTime = sp.getLong("mainLastUpdateTime", 0);
		// 20 minutes is 1,200,000 ms; a missing value reads as 0 and again counts as stale.
		if (System.currentTimeMillis() - lastUpdateTime > 1000l * 60 * 20) { //大于20分钟
			return true;
		}
		return false;
	}


	/**
	 * 更新天气信息到本地
	 * @param weatherSet
	 * @return  boolean ,true：成功，false：失败
	 */
	public boolean saveWeather(WeatherSet weatherSet) {
		FileOutputStream fileOut = null;
		ObjectOutputStream out = null;
		if (weatherSet != null) {
			Map<String, WeatherSet> map;

			try {
				// This is the same merge as updateWeather for a single set, except that a new
				// entry is stamped with the current time, and the map is written before the
				// non-located list is updated.
				map = loadWeatherMap(context);
					if (map == null) {
						map = new HashMap<String, WeatherSet>();
					}
					if (map.containsKey(weatherSet.getCityCode())) {
						WeatherSet dbWeatherSet = map
								.get(weatherSet.getCityCode());
						weatherSet.setCityCode(dbWeatherSet.getCityCode());
						weatherSet.setCityId(dbWeatherSet.getCityId());
						weatherSet.setCity(dbWeatherSet.getCity());
						weatherSet.setLastUpdate(dbWeatherSet.getLastUpdate());
					} else {
						weatherSet.setLastUpdate(System.currentTimeMillis());
						OrderPreferences
								.putOrder(
										context,
										weatherSet.getCityCode(),
										OrderPreferences
												.getNextOrder(context));
					}
					map.put(weatherSet.getCityCode(), weatherSet);
					fileOut = context
							.openFileOutput("weather.dat",
									Context.MODE_PRIVATE);
					out = new ObjectOutputStream(fileOut);
					out.writeObject(map);
					if (!weatherSet.isLocatedCity()) {
						WeatherPrefs pref = new WeatherPrefs(context);
						String temp = pref.getAllCitcodeExceptLocation();
						if (!temp.contains(weatherSet.getCityCode())) {
							temp += weatherSet.getCityCode() + ",";
							pref.setAllCitcodeExceptLocation(temp);
						}
					}

			} catch (FileNotFoundException ex2) {
				ex2.printStackTrace();
				return false;
			} catch (IOException ex3) {
				ex3.printStackTrace();
				return false;
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}finally{
				if(out!=null){
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fileOut!=null){
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Returns true once the try block completes; any exception returns false after the
			// finally block has closed the streams.
			return true;
		}
		return false;
	}

}
