/*
 * Supplies device identifiers and properties. Each value is read from the system once, cached in
 * the "device_preference" file, and returned from that cache on every later call. Identifiers the
 * system cannot provide are replaced by a random UUID, which is then persisted like a real value.
 * getEncodedDeviceKey combines two of these cached values, so it stays stable across runs.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.sollerix.coco.utils.Md5Util;

import java.util.UUID;

public class DeviceInfo {

	private SharedPreferences prefs;
	private Context context;
	
	public DeviceInfo(Context context){
		prefs = context.getSharedPreferences("device_preference", Context.MODE_PRIVATE);
		this.context = context;
	}
	
	public String getOsVersion() {
		// Cached on the first call, so after an OS update this still returns the release recorded
		// then.
		if (!prefs.contains("os_version")) {
			prefs.edit().putString("os_version", android.os.Build.VERSION.RELEASE).commit();
		}
		return prefs.getString("os_version", "");
	}

	public String getDeviceId(Context aContext) {
		// The telephony service is looked up on every call, even when the cached value is
		// returned.
		TelephonyManager telephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (!prefs.contains("device_id")) {
			String t = telephonyManager.getDeviceId();
			// A null, empty or "0" id falls back to a random UUID, which is stored so it is not
			// regenerated.
			if(t == null || t.equals("0") || t.equals(""))
				t = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", t).commit();
		}
		return prefs.getString("device_id", "");
	}

	public String getBrand() {
		if (!prefs.contains("brand")) {
			prefs.edit().putString("brand", android.os.Build.BRAND).commit();
		}
		return prefs.getString("brand", "");
	}

	public String getImsi(Context aContext) {
		TelephonyManager telephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (!prefs.contains("imsi")) {
			String t = telephonyManager.getSubscriberId();
			// The same fallback as the device id: a random UUID is stored when the subscriber id
			// is null, empty or "0".
			if(t == null || t.equals("0") || t.equals(""))
				t = UUID.randomUUID().toString();
			prefs.edit().putString("imsi", t).commit();
		}
		return prefs.getString("imsi", "");
	}

	public String getModel() {
		if (!prefs.contains("model")) {
			prefs.edit().putString("model", android.os.Build.MODEL).commit();
		}
		return prefs.getString("model", "");
	}

	public String getResolution(Context aContext) {
		if(!prefs.contains("resolution")){
			WindowManager windowManager = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			int screenWidth , screenHeight;
			// Display.getSize is not available below API 13, so the older width and height getters
			// are used there.
			if(Build.VERSION.SDK_INT < 13){
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();
			}else{
				Point size = new Point();
				display.getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			}
			// Stored as width, then "x", then height; for example 1080 and 1920 give "1080x1920".
			prefs.edit().putString("resolution", screenWidth + "x" + screenHeight).commit();
		}
		return prefs.getString("resolution", "");
	}

	public String getUniqueId() {
		if (!prefs.contains("unique_id")) {
			prefs.edit().putString("unique_id", UUID.randomUUID().toString()).commit();
		}
		return prefs.getString("unique_id", "");
	}
	
	public String getMacAddress(Context aContext) {
		if (!prefs.contains("mac_addr")) {
			WifiManager wifiMgr = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			// With no MAC available, a random UUID is stored in its place.
			if(wifiInfo.getMacAddress() != null){
				prefs.edit().putString("mac_addr", wifiInfo.getMacAddress()).commit();
			}else{
				prefs.edit().putString("mac_addr", UUID.randomUUID().toString()).commit();
			}
		}
		// The null default is never returned, since the block above always stores a value first.
		return prefs.getString("mac_addr", null);
	}
	
	public String getTokenId(){
		String tokenId="";
		// With no token stored, an existing unique id is returned in its place without being saved
		// as the token. A new token is generated and stored only when neither exists.
		if(!prefs.contains("token_id")){
			if(!prefs.contains("unique_id")){
				prefs.edit().putString("token_id", UUID.randomUUID().toString()).commit();
				tokenId = prefs.getString("token_id", "");
			}else{
				tokenId = prefs.getString("unique_id", "");
			}
		}else
			tokenId = prefs.getString("token_id", "");
		
		return tokenId;
	}

	public void ensureTokenId() {
		// Unlike getTokenId, this ignores unique_id, so afterward getTokenId returns this token
		// even when a unique id exists.
		if(!prefs.contains("token_id")){
			prefs.edit().putString("token_id", UUID.randomUUID().toString()).commit();
		}
	}

	public String getEncodedDeviceKey(){
		// Concatenates the cached device id and MAC value before hashing, so the key stays the
		// same for as long as both cached entries do.
		return Md5Util.md5(getDeviceId(context)+getMacAddress(context));
	}




}
