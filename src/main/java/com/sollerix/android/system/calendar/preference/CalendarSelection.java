package com.sollerix.android.system.calendar.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.android.system.calendar.model.LocalCalendar;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a per-calendar display flag for system calendars as one JSON string in private
 * preferences, plus a separate global display switch.
 */
public class CalendarSelection {
	private SharedPreferences prefs;
	public CalendarSelection(Context context) {
		prefs = context.getSharedPreferences(
				"system_calendar_preference", Context.MODE_PRIVATE);
		// Every construction reads the system calendar list and may commit preferences, so
		// creating this object has a cost.
		syncWithSystemCalendars(context);
	}
	
	/**
	 * Search the calendar list to find the calendar with calendarId(type long).
	 * 
	 * @param list
	 *            the list to be searched
	 * @param id
	 *            id of the calendar(type long)
	 * @return the calendar with calendarId, if not found, return null.
	 */
	private CalendarEntry findById(List<CalendarEntry> list, long id) {
		
		if(list == null || list.size() <= 0)
			return null;
		
		for (CalendarEntry entry : list) {
			if (entry.id == id)
				return entry;
		}

		return null;
	}

	/**
	 * Save the list to the preference.
	 * 
	 * @param list
	 *            the list to be saved
	 */
	private void saveList(List<CalendarEntry> list) {
		
		// A null or empty list is stored as an empty string, which loadList reads back as an empty
		// list.
		String listJson = "";

		if (list != null && list.size() > 0) {			
			// Use a JSON array to format it, the structure is
			// [ {"name" : ..., "id" : ..., "display" : ...}, ... ]
			try {
				JSONArray jsonArray = new JSONArray();
				for (CalendarEntry entry : list) {
					JSONObject entryObject = new JSONObject();

					entryObject.put("name", entry.name);
					entryObject.put("id", entry.id);
					entryObject.put("display", entry.display);

					jsonArray.put(entryObject);
				}

				listJson = jsonArray.toString();
			} catch (JSONException e) {
				// If serialization fails, listJson is still the empty string and that is
				// committed, so the saved list is cleared.
				e.printStackTrace();
			}

		}
		
		prefs.edit().putString("system_calendar_list", listJson).commit();
	}

	/**
	 * An id that is not in the stored list is ignored and nothing is written.
	 */
	public void setCalendarDisplay(long calendarId, boolean display) {
		List<CalendarEntry> list = loadList();

		CalendarEntry entry = findById(list, calendarId);
		if (entry != null) {
			entry.display = display;
			saveList(list);
		}
	}

	public void syncWithSystemCalendars(Context context) {
		// read the calendar list in preferences
		List<CalendarEntry> list = loadList();
		boolean isNewCal = false;
		
		// An empty stored list is treated as a first run, so every system calendar is added as
		// visible.
		if(list == null || list.size() == 0) {
			isNewCal = true;
			list = new ArrayList<CalendarEntry>();
		}
		
		// get the system calendar list
		ScheduleQuery query = new ScheduleQuery(context);
		List<LocalCalendar> sysList = query.getCalendars();

		// drop the calendars that no longer exist in the system
		boolean isSync = false;
		// Walks backwards so that remove(i) does not shift entries that have not been checked yet.
		for (int i = list.size() - 1; i >= 0; i--) {
			CalendarEntry entry = list.get(i);

			boolean found = false;
			for (LocalCalendar cal : sysList) {
				if (entry.id == cal.getId())
					found = true;
			}

			if (!found) {
				// System calendar delete this calendar, delete it in preference
				list.remove(i);
				isSync = true;
			}
		}

		// Removals are saved here because the second save runs only when something is added.
		if (isSync)
			saveList(list);
		
		isSync = false;
		// get the new additions List and add this into the list
		for (LocalCalendar cal : sysList) {
			long id = cal.getId();

			if (isNewCal) {
				CalendarEntry entry = new CalendarEntry();
				entry.id = cal.getId();
				entry.name = cal.getName();
				entry.display = true;
				list.add(entry);
				
				isSync = true;
			}
			else {
				CalendarEntry calInfo = findById(list, id);
			
				// Existing entries keep their display flag and stored name. Only unseen ids are
				// added, and they are visible by default.
				if (calInfo == null) {
					CalendarEntry entry = new CalendarEntry();
					entry.id = cal.getId();
					entry.name = cal.getName();
					entry.display = true;
					list.add(entry);
					
					isSync = true;
				}
			}
		}

		if (isSync)
			saveList(list);
	}

	public void setSystemCalendarDisplay(boolean display) {
		prefs.edit().putBoolean("system_calendar_display", display).commit();
	}

	public boolean isSystemCalendarDisplay() {
		// Calendars are shown when the switch has never been set.
		return prefs.getBoolean("system_calendar_display", true);
	}

	public List<CalendarEntry> loadList() {
		List<CalendarEntry> list = new ArrayList<CalendarEntry>();
		String jsonStr = prefs.getString("system_calendar_list", "");
		if (jsonStr == null || jsonStr.equals(""))
			return list;
		
		try {
			// parse the calendar list
			// [ {"name" : ..., "id" : ..., "display" : ...}, ... ]
			JSONArray jsonArray = new JSONArray(jsonStr);

			CalendarEntry entry = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				entry = new CalendarEntry();
				entry.name = jsonObject.getString("name");
				entry.id = jsonObject.getLong("id");
				entry.display = jsonObject.getBoolean("display");
				
				list.add(entry);

			}

		} catch (JSONException e) {
			// A malformed element stops parsing. Entries read before it are still returned.
			e.printStackTrace();
		}
		
		return list;

	}

	public List<CalendarEntry> getVisibleCalendars() {
		List<CalendarEntry> result = new ArrayList<CalendarEntry>();

		List<CalendarEntry> list = loadList();
		if (list != null && list.size() > 0) {
			for (CalendarEntry calendar : list)
				if (calendar.display)
					result.add(calendar);
		}

		return result;
	}

	/**
	 * Returns null, not an empty array, when no calendar is visible, so callers must check for
	 * null.
	 */
	public Long[] getVisibleIds() {
		Long[] ids = null;
		List<CalendarEntry> list = getVisibleCalendars();
		
		if(list != null && list.size() > 0) {
			ids = new Long[list.size()];
			for(int i = 0; i < list.size(); i++)
				ids[i] = list.get(i).id;
		}
		
		return ids;
	}

}
