/*
 * Debug output helpers: console lines get a "Coco: " prefix, and logDebug writes to the Android
 * log under one fixed tag with the caller's tag in brackets while enabled is true.
 */
package com.sollerix.coco.utils;

import android.util.Log;

public class LogUtil {
	private static boolean enabled = true;

	public static void printConsole(String content) {
		System.out.println("Coco: " + content);
	}

	public static void logDebug(String tag, String s) {

		if (enabled) {
			Log.d("CalendarApp", "@[" + tag + "]  " + s);
		}

	}

	public static void logTagged(String tag, String sub, String s) {
	}
}
