/*
 * Produces one Boolean per day telling which days of a range have group schedules in a calendar.
 * getFlags walks the range a month at a time: loadMonthFlags returns a month-long array, either
 * from a 12-entry LRU cache keyed "cid-yyyy-MM" or by asking the server for that month's dates and
 * setting true at each date's offset, and fillFlags appends the part of that month the range
 * covers. getFlags advances the startDay Calendar it is given to the first day of the end month. A
 * failed fetch yields null and is not cached, so those days come out false and a later call
 * retries.
 */
package com.sollerix.coco.groupcalendar.loader;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.funambol.util.v;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlagLoader {

	private LruCache<String, Boolean[]> cache;
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM",
			Locale.getDefault());
	private static String tag = "GroupFlagLoader";

	private static FlagLoader instance;

	public FlagLoader() {
		LogUtil.logDebug(tag, "init GroupFlagLoader");
		cache = new LruCache<String, Boolean[]>(12);
	}

	public static FlagLoader getInstance() {
		if (instance == null) {
			synchronized (FlagLoader.class) {
				if (instance == null)
					instance = new FlagLoader();
			}
		}
		return instance;
	}

	private void fillFlags(ArrayList<Boolean> flagList, Boolean[] flags,
			Calendar from, Calendar to) {
		Calendar monthFrom = (Calendar) from.clone();
		monthFrom.set(Calendar.DAY_OF_MONTH, 1);
		// length counts the range inclusive of both ends and position is from's offset from the
		// first of its month, so the 10th to the 12th appends three entries read from index 9 on.
		int length = CalendarUtils.daysBetween(from, to) + 1;
		int position = CalendarUtils.daysBetween(monthFrom, from);
		for (int i = 0; i < length; i++) {
			// When flags is null every day of the slice is appended as false.
			if (flags != null && flags.length >= i + 1 && flags[i] != null) {
				flagList.add(flags[i + position]);
			} else {
				flagList.add(false);
			}
		}
	}

	private boolean isSameMonth(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	private Boolean[] loadMonthFlags(long cid, Calendar month, Context context) {
		String key = String.valueOf(cid) + "-"
				+ monthFormat.format(month.getTime());
		Boolean[] flags = cache.get(key);

		// The month argument may be any day of the month; cloning keeps the caller's Calendar
		// unchanged.
		Calendar firstDayOfMonth = (Calendar) month.clone();
		firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
		int maxDay = firstDayOfMonth
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar lastDayOfMonth = (Calendar) firstDayOfMonth.clone();
		lastDayOfMonth.set(Calendar.DAY_OF_MONTH,
				maxDay);
		LogUtil.logDebug(tag,
				"load flag between "
						+ dayFormat.format(firstDayOfMonth.getTime()) + " "
						+ dayFormat.format(lastDayOfMonth.getTime()));
		if (flags == null) {
			LogUtil.logDebug(tag,
					"cache missed for " + key);
			// Days start false, so a date list that omits a day leaves it unflagged.
			flags = new Boolean[maxDay];
			Arrays.fill(flags, false);

			List<NameValuePair> query = new ArrayList<>();
			JSONObject jsonResult;
			String result = HttpRequestUtil.httpGet(
					context,
					"http://calendar.example/schedule/listGroupDates.do?"
							+ "calendarId=" + String.valueOf(cid) + "&fromDate="
							+ dayFormat.format(firstDayOfMonth.getTime())
							+ "&toDate="
							+ dayFormat.format(lastDayOfMonth.getTime()));
			if (!v.a(result)) {
				try {
					jsonResult = new JSONObject(result);
					if (jsonResult.getString("state").equals("ok")) {
						JSONArray avaliableDates = jsonResult
								.getJSONArray("dates");
						for (int i = 0; i < avaliableDates.length(); i++) {
							// Each returned date becomes an index counted from the first of the
							// month and is marked true.
							Date d = dayFormat.parse(avaliableDates.getString(i));
							int index = CalendarUtils.daysBetween(
									firstDayOfMonth.getTime(), d);
							flags[index] = true;
						}
						// Only a response with state "ok" is cached; any other state, an empty
						// result or any exception while parsing returns null instead.
						cache.put(key, flags);
					} else
						flags = null;
				} catch (Exception e) {
					flags = null;
					e.printStackTrace();
				}
			} else
				flags = null;
			return flags;
		} else {
			LogUtil.logDebug(tag,
					"cache shoted for " + key);
			return flags;
		}
	}

	public Boolean[] getFlags(long cid, Calendar startDay, Calendar endCalendarDay, Context context) {
		ArrayList<Boolean> flagList = new ArrayList<>();
		Log.d("schedule_flag",
				dayFormat.format(startDay.getTime()) + " -> "
						+ dayFormat.format(endCalendarDay.getTime()));
		// Requires endCalendarDay to fall in the same month as startDay or a later one, since the
		// loop only stops once startDay reaches that month.
		while (true) {
			Boolean[] flags = loadMonthFlags(cid,
					startDay, context);
			if (isSameMonth(startDay, endCalendarDay)) {
				fillFlags(flagList, flags, startDay,
						endCalendarDay);
				Log.d("schedule_flag", " size : " + flagList.size() + " "
						+ flagList.toString());
				return flagList.toArray(new Boolean[] {});
			} else {
				// For a month before the end month the slice runs to its last day; from the 30th
				// of a 31-day month to the 2nd of the next, this gives two entries, then two more
				// after startDay moves to the 1st.
				Calendar monthLastDay = (Calendar) startDay.clone();
				monthLastDay.set(Calendar.DAY_OF_MONTH,
						startDay.getActualMaximum(Calendar.DAY_OF_MONTH));
				fillFlags(flagList, flags, startDay, monthLastDay);

				startDay.add(Calendar.MONTH, 1);
				startDay.set(Calendar.DAY_OF_MONTH, 1);
			}

		}
	}

	public void clearCache() {
		cache.evictAll();
	}
}
