/*
 * Background task that asks the server for share content (link, title, description) for one share
 * channel, then shares through the activity. onPreExecute shows a progress dialog stored on the
 * activity, doInBackground picks an event, schedule or calendar endpoint from activity flags, and
 * onPostExecute dismisses that dialog and copies the returned fields into the activity before
 * calling shareByChannel. The activity's fields are both the request input and the place where the
 * result is written. Any failure ends in a network-failure toast.
 */
package com.sollerix.coco.share;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.repeat.ScheduleComparator;
import com.sollerix.coco.CocoApp;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchShareInfoTask extends AsyncTask {
	private int shareTarget;
	private String shareType;
	final ShareActivity activity;

	public FetchShareInfoTask(ShareActivity activity, Integer target, String shareType) {
		super();
		this.activity = activity;
		shareTarget = target;
		this.shareType = shareType;
	}

	/**
	 * Maps the channel index from the clicked view's tag to the server's target name: 0 to weibo,
	 * 1 to weixin, 2 to circle, 3 and 4 both to QQ, any other value to an empty string.
	 */
	private String channelName(int channel) {
		switch (channel) {
			case 0:
				return "weibo";
			case 1:
				return "weixin";
			case 2:
				return "circle";
			case 3:
			case 4:
				return "QQ";
			default:
				return "";
		}
	}

	/**
	 * Builds {date, schedules:[{startTime, title}]} for the given day, sorted by
	 * ScheduleComparator; returns null when no list is loaded or when JSON building fails.
	 */
	private String buildSchedulesJson(Calendar day) {
		List<Schedule> schedules = null;
		// With calendarId equal to -365L the DAO is not queried, so schedules stays null and the
		// method returns null.
		if (activity.calendarId != -365L) {
			schedules = new ScheduleDao(activity).getSchedulesForDayOfCalendar(day.getTime(), activity.calendarId);
		}
		if (schedules != null) {
			Collections.sort(schedules, new ScheduleComparator());
			try {
				JSONObject data = new JSONObject();
				data.put("date", day.getTimeInMillis());
				JSONArray scheduleArray = new JSONArray();
				for (Schedule schedule : schedules) {
					JSONObject oneschedule = new JSONObject();
					String startTime = "";
					// All-day schedules get an empty startTime; others get 24-hour time, so a 9:05
					// PM start becomes "21:05".
					if (!schedule.isAllDay()) {
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						startTime = sdf.format(schedule.getStartDate());
					}
					oneschedule.put("startTime", startTime);
					oneschedule.put("title", schedule.getTitle());
					scheduleArray.put(oneschedule);
				}
				data.put("schedules", scheduleArray);
				return data.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Posts the calendar id, the day's schedule JSON, the target and the screen size; the result
	 * is the parsed reply or null.
	 */
	private JSONObject fetchCalendarShareUrl(String target) {
		JSONObject json = null;
		final String url = "https://api.service.example/calendar/getShareUrl.do";
		String data = buildSchedulesJson(activity.shareTime);
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new NameValuePair("calendarID", String.valueOf(activity.calendarId)));
		values.add(new NameValuePair("data", data));
		values.add(new NameValuePair("target", target));
		values.add(new NameValuePair("w", "" + CocoApp.screenWidth));
		values.add(new NameValuePair("h", "" + CocoApp.screenHeight));
		String resultStr = HttpRequestUtil.httpPostAuth(activity, url, values);
		LogUtil.printConsole(resultStr);
		if (resultStr != null && !resultStr.equals("")) {
			try {
				json = new JSONObject(resultStr);
				// Only a reply whose state is exactly "ok" is kept; a missing state makes
				// getString throw, which the catch turns into null.
				if (json.getString("state").compareTo("ok") != 0) {
					json = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return json;
	}

	private JSONObject fetchEventShareUrl(String target, String shareType) {
		JSONObject json = null;
		final String url = "https://api.service.example/event/getShareContent.do";
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new NameValuePair("id", activity.eventId));
		values.add(new NameValuePair("target", target));
		values.add(new NameValuePair("w", "" + CocoApp.screenWidth));
		values.add(new NameValuePair("h", "" + CocoApp.screenHeight));
		String resultStr = HttpRequestUtil.httpPostAuth(activity, url, values);
		LogUtil.printConsole(resultStr);
		if (resultStr != null && !resultStr.equals("")) {
			try {
				json = new JSONObject(resultStr);
				if (json.getString("state").compareTo("ok") != 0) {
					json = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return json;
	}

	private JSONObject fetchScheduleShareUrl(String target, String shareType) {
		JSONObject json = null;
		final String url = "https://api.service.example/schedule/getShareUrl.do";
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new NameValuePair("calendarID", String.valueOf(activity.calendarId)));
		values.add(new NameValuePair("scheduleUUID", activity.sid));
		values.add(new NameValuePair("dateline1", activity.displayTitle));
		values.add(new NameValuePair("dateline2", activity.displaySummary));
		values.add(new NameValuePair("target", target));
		values.add(new NameValuePair("type", shareType));
		values.add(new NameValuePair("w", "" + CocoApp.screenWidth));
		values.add(new NameValuePair("h", "" + CocoApp.screenHeight));
		String resultStr = HttpRequestUtil.httpPostAuth(activity, url, values);
		LogUtil.printConsole(resultStr);
		if (resultStr != null && !resultStr.equals("")) {
			try {
				json = new JSONObject(resultStr);
				if (json.getString("state").compareTo("ok") != 0) {
					json = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return json;
	}

	/**
	 * Event shares take priority over schedule shares, and calendar shares are the fallback when
	 * neither flag is set; the params are not used.
	 */
	protected JSONObject runInBackground(String... params) {
		final String target = channelName(shareTarget);
		JSONObject json;
		if (activity.isEvent) {
			json = fetchEventShareUrl(target, shareType);
		} else if (activity.hasSid) {
			json = fetchScheduleShareUrl(target, shareType);
		} else {
			json = fetchCalendarShareUrl(target);
		}
		return json;
	}

	/**
	 * Runs on the UI thread with the doInBackground result, so the toast and dialog calls are made
	 * from the main thread.
	 */
	protected void applyShareInfo(JSONObject json) {
		super.onPostExecute(json);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (json != null) {
			try {
				// Each field is overwritten only when present, so a reply without "title" keeps
				// the activity's earlier shareTitle.
				if (json.has("url"))
					activity.shareLink = json.getString("url");
				if (json.has("title"))
					activity.shareTitle = json.getString("title");
				if (json.has("desc"))
					activity.shareContent = json.getString("desc");
				// Any exception from the channel share call also lands in the catch and shows the
				// network-failure toast.
				activity.shareByChannel(shareTarget);
			} catch (Exception e) {
				Toast.makeText(activity, R.string.network_fail, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, R.string.network_fail, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast works because ShareTargetClickListener executes with a String array, which
		// arrives as the params array itself.
		return runInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyShareInfo((JSONObject)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is kept on the activity so applyShareInfo can dismiss it once the request
		// finishes.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setTitle("");
		activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
		activity.progressDialog.show();
	}
}
