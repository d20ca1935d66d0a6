/*
 * Keeps recently loaded per-day event lists for group calendars in an LRU cache of up to 60
 * entries, keyed by calendar id and day as "cid:yyyy-MM-dd". loadDay answers from the cache on the
 * calling thread, or starts a DayLoadTask that fetches the day and later writes its result back
 * into this object's cache field. invalidate drops one calendar's days, or every entry when given
 * 0, and clearCache empties the cache. Callers share the one instance from getInstance.
 */
package com.sollerix.coco.groupcalendar.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.sollerix.coco.infolist.EventItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DayCache {

	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());

	private static DayCache instance;
	/**
	 * Package-private so DayLoadTask can store results directly; LruCache counts entries here, so
	 * the 61st distinct day evicts the least recently used one.
	 */
	LruCache<String, List<EventItem>> cache = new LruCache<>(60);

	public static DayCache getInstance() {
		if (instance == null) {
			synchronized (DayCache.class) {
				if (instance == null)
					instance = new DayCache();
			}
		}
		return instance;
	}

	public void invalidate(long cid) {
		if (cid == 0)//remove all
			clearCache();
		else {
			// Iterates over a snapshot copy so that removing keys does not disturb the set being
			// looped over.
			Set<String> keySet = cache.snapshot().keySet();
			for (String key : keySet) {
				// The trailing colon keeps prefixes exact: invalidating cid 1 matches "1:..." but
				// not "12:...".
				if (key.startsWith(cid + ":")) {
					cache.remove(key);
				}
			}
		}
	}

	public void loadDay(long cid, Calendar date, DayCallback listener,
			Context context) {
		String dateString = dayFormat.format(date.getTime());
		String key = cid + ":" + dateString;
		List<EventItem> days = cache.get(key);
		if (days != null) {
			// A cache hit calls the listener synchronously with code 0, before loadDay returns; a
			// miss reports later from the task's onPostExecute.
			listener.onResult(0, days, date);
		} else {
			AsyncTask<String, String, String> task = new DayLoadTask(
					this, cid, dateString, context, listener, date, key);
			// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
			// executor lets several days load in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				task.execute();
		}
	}

	public void clearCache() {
		cache.evictAll();
	}
}
