/*
 * Stores boot-ad and cell-icon configuration from the server in StartupPrefs and warms the image
 * loader's disk cache with the images it references. saveBootData writes the URL prefix and ad
 * list, then calls preloadBootImages, which requests images for entries that have not ended yet.
 * loadStartupAd later reads the same prefs and returns the first entry whose time window contains
 * now and whose image is already on disk. For an entry that is in its window but not yet on disk,
 * it queues a download instead. cacheBootIcons does the same caching for the cell list, and every
 * method prints and swallows its exceptions.
 */
package com.sollerix.coco.manager;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.funambol.util.v;
import com.sollerix.coco.g.StartupPrefs;
import com.sollerix.coco.utils.NetworkUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootAdManager {

    public static BootAdInfo loadStartupAd(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        StartupPrefs prefs = new StartupPrefs(context);
        String baseUrl = prefs.getPrefix();
        String adInfos = prefs.getList();
        if (v.a(adInfos))
            return null;
        try {
            // Each entry needs "start_time", "end_time" and "img" in full date-time form; one
            // entry that is missing a key or fails to parse aborts the whole loop, and null is
            // returned.
            JSONArray infoArray = new JSONArray(prefs.getList());
            for (int i = 0; i < infoArray.length(); ++i) {
                JSONObject info = infoArray.getJSONObject(i);
                String beginTime = info.getString("start_time");
                String endTime = info.getString("end_time");
                Date begin = dateFormat.parse(beginTime);
                Date end = dateFormat.parse(endTime);
                Date date = new Date();
                String imagePath = info.getString("img");
                // Both bounds are strict, so an ad is not shown at exactly its start or end
                // instant.
                if (date.after(begin) && date.before(end)) {
                    String imageUrl = baseUrl + imagePath;
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // Only the disk cache is consulted here, so showing an ad never waits on the
                    // network.
                    File file = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(imageUrl, imageLoader.getDiskCache());
                    // When the image is not on disk, the else branch starts a background load with
                    // no listener; this launch moves on to later entries, and a later launch can
                    // show the ad once the file is cached.
                    if (file != null && file.exists()) {
                        BootAdInfo info2 = new BootAdInfo();
                        if (info.has("link_url"))
                            info2.linkUrl = info.getString("link_url");
                        if (info.has("open_with"))
                            info2.openWith = info.getInt("open_with");
                        if(info.has("duration")){
                        	info2.duration = info.getInt("duration");
                        }
                        info2.imagePath=imagePath;
                        info2.scaleType = info.optString("sc","fit");
                        info2.bitmap = BitmapFactory.decodeFile(file.getPath());
                        return info2;
                    } else imageLoader.loadImage(imageUrl, (com.nostra13.universalimageloader.core.listener.ImageLoadingListener) null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	public static void preloadBootImages(Context context){
		StartupPrefs prefs = new StartupPrefs(context);
		String adInfos = prefs.getList();
		if (v.a(adInfos))
			return;
		try {
			// Only the date part is read, so the times in "start_time" and "end_time" are dropped
			// and the bounds fall at midnight.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			if (prefs.getList() != null) {
				JSONArray infoArray = new JSONArray(prefs.getList());
				for (int i = 0; i < infoArray.length(); i++) {
					JSONObject info = infoArray.getJSONObject(i);
					String beginTime = info.getString("start_time");
					String endTime = info.getString("end_time");
					Date begin = dateFormat.parse(beginTime);
					Date end = dateFormat.parse(endTime);
					Calendar c = Calendar.getInstance();
					c.setTime(begin);
					// The early-load threshold is three days before the start day, so a start day
					// D yields midnight of D minus 3.
					c.add(Calendar.DATE, -3);
					Date today = c.getTime();
					Date date = new Date();
					String imagePath = info.getString("img");
					// Ended entries are skipped. Inside the three-day lead (or after the start)
					// the image always loads; earlier than that, it loads only when NetworkUtil's
					// state reports isLocated().
					if (date.before(end)) {
						if (date.after(today)) {
							ImageLoader.getInstance().loadImage(prefs.getPrefix() + imagePath,
									(com.nostra13.universalimageloader.core.listener.ImageLoadingListener) null);
						} else if (NetworkUtil.getNetworkState(context).isLocated()) {
							ImageLoader.getInstance().loadImage(prefs.getPrefix() + imagePath,
									(com.nostra13.universalimageloader.core.listener.ImageLoadingListener) null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Overwrites the stored prefix and list; a missing "url_prefix" or "data" key is stored as an
     * empty string by optString. The preload runs right after, so it sees the new list.
     */
    public void saveBootData(Context context, String jsonStr) {
        if (v.a(jsonStr))
            return;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            StartupPrefs startupPrefs = new StartupPrefs(context);
            startupPrefs.setPrefix(obj.optString("url_prefix"));
            startupPrefs.setList(obj.optString("data"));
            BootAdManager.preloadBootImages(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void cacheBootIcons(Context context, String jsonStr){
    	if (v.a(jsonStr))
			return;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			StartupPrefs startupPrefs = new StartupPrefs(context);
			String prefix = obj.optString("url_prefix");
			startupPrefs.setCellPrefix(prefix);
			// A missing "data" key falls back to an empty array, so no icons are requested.
			String data = obj.optString("data", "[]");
			startupPrefs.setCellList(data);
			JSONArray array = new JSONArray(startupPrefs.getCellList());
			for(int i = 0;i < array.length();i ++){
				JSONObject m = array.getJSONObject(i);
				// Every entry needs an "icon" key; a missing one throws and stops the icons after
				// it from loading.
				String iconPath = prefix + m.getString("icon");
				ImageLoader.getInstance().loadImage(iconPath, (com.nostra13.universalimageloader.core.listener.ImageLoadingListener) null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
