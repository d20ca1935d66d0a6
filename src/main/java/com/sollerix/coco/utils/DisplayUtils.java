/*
 * Screen and app-environment lookups. They cover screen size and density from the WindowManager,
 * the status bar height by reflection, and calendar heights derived from the screen height or a
 * dimension resource. The class also reads the install channel, saves a display size and checks a
 * release time. The only state kept is the channel name, cached in a static field by the first
 * getChannel call.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sollerix.coco.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DisplayUtils {

	/**
	 * The first call fills the cache, and "test" remains if the package lookup fails. A missing
	 * meta-data entry becomes the text "null" through String.valueOf.
	 */
	public static String getChannel(Context activity) {
		if (channelName == null) {

			channelName = "test";
			ApplicationInfo appInfo = null;
			try {
				appInfo = activity.getPackageManager().getApplicationInfo(
						activity.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null) {
				channelName = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
			}
		}
		return channelName;
	}

	public static void saveDisplaySize(Context context, int widthSize,
			int heightSize) {
		SharedPreferences preferences = context.getSharedPreferences("display",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("width", widthSize);
		editor.putInt("height", heightSize);
		// commit writes synchronously and blocks until the values are stored.
		editor.commit();

	}

	public static boolean isBeforeRelease(Context context) {
		Calendar current = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		Calendar releaseTime = Calendar.getInstance();
		try {
			// If the resource doesn't parse, releaseTime keeps the moment it was created, which is
			// no earlier than current.
			releaseTime.setTime(fmt.parse(context.getString(R.string.shoufa_time)));
		} catch (ParseException e) {
		}

		return current.before(releaseTime);
	}

	public static int getStatusBarHeight(Context activity) {
		int statusBarHeight = 0;
		try {
			// Reads the status bar dimension id from the platform's internal R class by
			// reflection; any failure leaves 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	public static int getScreenHeight(Context activity) {
		// 1920, like 1080 in getScreenWidth, is used only for a null context.
		int height = 1920;
		if (activity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			height = dm.heightPixels;
		}
		return height;
	}

	public static int getScreenWidth(Context context) {
		int result = 1080;
		if (context != null) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			result = dm.widthPixels;

		}
		return result;
	}

	public static float getScreenDensity(Context activity) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/**
	 * Takes 9/20 of the screen height, rounds it to the nearest multiple of 60 with ties going
	 * down, and adds 60. For 1920 px, 864 is 24 above 840 and 36 below 900, so 840 is kept and 900
	 * is returned; a null context gives 0.
	 */
	public static int getCalendarRowHeight(Context context) {
		int result = 0;
		if(context != null) {
			int screenHeight = getScreenHeight(context);
			int layoutHeight = screenHeight * 9 / 20;
			int heights = layoutHeight;
			if (heights % 60 != 0) {
				int normalHeight = heights / 60 * 60;
				int absFixedLayoutHeight = heights - normalHeight;
				int absNormalHeight = normalHeight + 60 - heights;
				if (absNormalHeight < absFixedLayoutHeight) {
					normalHeight += 60;
				}
				heights = normalHeight;
			}
			result = heights + 60;
		}

		return result;
	}

	public static int getGroupMonthHeight(Context context){
		return context.getResources().getDimensionPixelSize(R.dimen.group_month_height);
	}

	public static int getGridOffset(Context context){
		int columnHeight = 0;
		if (context != null) {
			// With a 900 px row this gives 150 - 3 = 147.
			columnHeight = getCalendarRowHeight(context) / 6 - 3;
		}
		return columnHeight;
	}

	public static int getColumnWidth(Context context) {
		// Gives 150 for a 900 px row; a null context yields 0 through getCalendarRowHeight.
		return getCalendarRowHeight(context) / 6;
	}

	public static int getMonthCellHeight(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.group_month_height) / 6;
	}

	private static String channelName = null;
}
