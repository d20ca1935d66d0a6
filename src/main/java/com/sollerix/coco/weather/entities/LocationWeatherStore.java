/*
 * Keeps the located city's weather in its own private file, apart from WeatherStore's multi-city
 * cache. updateLocationWeather fetches through WeatherStore.fetchWeatherSets and overwrites the
 * file with a fresh map keyed by city code. loadLocationWeather reads that map back and blanks the
 * current condition of entries older than a day. refreshLocationWeather loads the stored entry to
 * learn its code and name, then fetches again with the current time. Read and write failures are
 * printed and swallowed, so they show up only as a null or false result, or not at all for the
 * void save.
 */
package com.sollerix.coco.weather.entities;

import android.content.Context;

import com.funambol.util.v;
import com.sollerix.coco.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocationWeatherStore {

	public static WeatherSet loadLocationWeather(Context context) {
		Map<String, WeatherSet> map = null;
		WeatherSet weatherSet = null;
		try {
			// The existence check looks in the app's files directory because openFileInput reads
			// from there; without it a first run would end in FileNotFoundException.
			File file = new File(context.getFilesDir()+"/locatinoWeather.dat");
			if(file!=null&&file.exists()){
				 FileInputStream fileIn = context.openFileInput("locatinoWeather.dat");
				try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				map = (Map<String, WeatherSet>) in.readObject();
				in.close();
				} finally {
		        fileIn.close();
				}
			        if(map != null){
						Iterator mapIter = map.keySet().iterator();
						while (mapIter.hasNext()){
							String key = (String) mapIter.next();
							weatherSet = (WeatherSet) map.get(key);
							if(weatherSet!=null){
								long time = weatherSet.getCreateTime();
								// A day is 1000*60*60*24 = 86,400,000 ms. An entry created 25
								// hours ago loses its current condition but keeps its forecasts,
								// and only the in-memory copy changes because the map is not
								// written back.
								if(System.currentTimeMillis()-time>1000l*60*60*24){
									weatherSet.setCurrentCondition((WeatherCurrentCondition) null);
								}
						        map.put(key, weatherSet);
							}
						}
			        }
			}
	        }catch (FileNotFoundException ex2) {
	        	ex2.printStackTrace();
	        } catch (IOException ex3) {
				ex3.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		// The result is the last entry the iteration visited. Files written by this class hold at
		// most one entry, so this is the stored set, or null when the file is missing or
		// unreadable.
		return weatherSet;
	}
	
	public static void saveLocationWeather(Context context, WeatherSet weatherSet){
		Map<String, WeatherSet> map;
		FileOutputStream fileOut = null;
		ObjectOutputStream out = null;
		try {
			// The map starts empty rather than loaded from disk, so containsKey below finds
			// nothing and the file ends up holding only this set, stamped with the current time. A
			// null or blank city code writes an empty map.
			map = new HashMap<String, WeatherSet>();
			if (weatherSet != null && weatherSet.getCityCode() != null
					&& !weatherSet.getCityCode().equals("")) {
				if (map.containsKey(weatherSet.getCityCode())) {
					WeatherSet dbWeatherSet = map.get(weatherSet.getCityCode());
					weatherSet.setCityCode(dbWeatherSet.getCityCode());
					weatherSet.setCityId(dbWeatherSet.getCityId());
					weatherSet.setCity(dbWeatherSet.getCity());
					weatherSet.setLastUpdate(dbWeatherSet.getLastUpdate());
				} else {
					weatherSet.setLastUpdate(System.currentTimeMillis());
				}
				map.put(weatherSet.getCityCode(), weatherSet);
			}
			fileOut = context.openFileOutput("locatinoWeather.dat", Context.MODE_PRIVATE);
			out = new ObjectOutputStream(fileOut);
			out.writeObject(map);
			out.close();
			fileOut.close();
		} catch (FileNotFoundException ex2) {
			ex2.printStackTrace();
		} catch (IOException ex3) {
			ex3.printStackTrace();
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally {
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
	}
	
	/**
	 * 请求定位城市的天气并保存到本地
	 */
	public static boolean updateLocationWeather(Context context, String citycode, String city, Long now){
		if(!NetworkUtil.isNetworkAvailable(context)){
			return false;
		}
		List<String> citycodes = new ArrayList<String>();
		List<String> cities = new ArrayList<String>();
		// The list gets the pair only when v.a returns false for both city and citycode; otherwise
		// the size check below ends the call with false.
		if(!v.a(city)&&!v.a(citycode)){
			citycodes.add(citycode);
			cities.add(city);
		}
		if(citycodes==null||citycodes.size()<=0){
			return false;
		}
		if(v.a(citycodes.get(0))){
			return false;
		}
		List<WeatherSet> weatherSets = WeatherStore.fetchWeatherSets(context, citycodes, cities);
		
		if(weatherSets == null||weatherSets.size()==0){
			return false;
		}
		
		if(weatherSets!=null){
			Map<String, WeatherSet> map;
			 FileOutputStream fileOut = null;
			 ObjectOutputStream out = null;
			try {
					// As in saveLocationWeather, a fresh map replaces whatever the file held, and
					// the fetched set's lastUpdate becomes now when now is non-null.
					map = new HashMap<String, WeatherSet>();
				
				for(int i=0;i<weatherSets.size();i++){
					WeatherSet weatherSet = weatherSets.get(i);
					if(weatherSet!=null&&weatherSet.getCityCode()!=null&&!weatherSet.getCityCode().equals("")){
						if(map.containsKey(weatherSet.getCityCode())){
							WeatherSet dbWeatherSet = map.get(weatherSet.getCityCode());
							weatherSet.setCityCode(dbWeatherSet.getCityCode());
							weatherSet.setCityId(dbWeatherSet.getCityId());
							weatherSet.setCity(dbWeatherSet.getCity());
							weatherSet.setLastUpdate(dbWeatherSet.getLastUpdate());
						}else{
							if(now!=null){
								weatherSet.setLastUpdate(now);
							}
						}
						map.put(weatherSet.getCityCode(), weatherSet);
					}
				}
				 fileOut = context.openFileOutput("locatinoWeather.dat", Context.MODE_PRIVATE);
				 out = new ObjectOutputStream(fileOut);
				out.writeObject(map);
				out.close();
				fileOut.close();
			    // True only after the map is written; every failure path falls through to the
			    // false return at the end.
			    return true;
			} catch (FileNotFoundException ex2) {
				ex2.printStackTrace();
			} catch (IOException ex3) {
				ex3.printStackTrace();
			}catch (Exception ex) {
				ex.printStackTrace();
			}finally {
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
			
		}
		return false;
	}

	public static void refreshLocationWeather(Context context) {
		WeatherSet locationWeather = loadLocationWeather(context);
		// Nothing is fetched until a location set with a city code has been stored, so the first
		// entry has to come from updateLocationWeather.
		if (locationWeather != null && !v.a(locationWeather.getCityCode())) {
			String citycode = locationWeather.getCityCode();
			String city = locationWeather.getCity();
			updateLocationWeather(context, citycode, city,
					System.currentTimeMillis());
		}
	}
}
