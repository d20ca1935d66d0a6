/*
 * Saves a schedule to the server and, when that succeeds and users were supplied, invites those
 * users and caches their member list. onPreExecute shows a non-cancelable loading dialog.
 * doInBackground posts the schedule fields and then the invitation. onProgressUpdate toasts each
 * invitation outcome text. onPostExecute cancels the dialog and passes the raw update reply to the
 * listener. deliverResult uses the dialog that onPreExecute creates, so it relies on onPreExecute
 * having run first, as AsyncTask.execute arranges.
 */
package com.sollerix.coco.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.g.KeyValueCache;
import com.sollerix.coco.schedule.ScheduleRemindAcriviry;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleUpdateTask extends AsyncTask<String, String, String> {
	
	private ProgressDialog progressDialog;
	private Context context;
	private Schedule schedule;
	private ArrayList<ScheduleUser> users;
	/**
	 * The listener receives the update reply unparsed, which may be null or a non-ok state.
	 */
	private UpdateResultListener listener;

	public ScheduleUpdateTask(Context context, Schedule schedule,
			ArrayList<ScheduleUser> users, UpdateResultListener listener) {
		this.context = context;
		this.schedule = schedule;
		this.users = users;
		this.listener = listener;
	}

	/**
	 * Builds {"userList":[...]} with each user's user_id, nick and head, marked selected false and
	 * from_pre true. The entries come from the task's users field.
	 */
	public String buildMemberJson(ArrayList<ScheduleUser> users) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			JSONArray array = new JSONArray();
			for (ScheduleUser scheduleUser : this.users) {
				JSONObject obj = new JSONObject();
				obj.put("user_id", scheduleUser.getUserId());
				obj.put("nick", scheduleUser.getNick());
				obj.put("head", scheduleUser.getHead());
				obj.put("selected", false);
				obj.put("from_pre", true);
				array.put(obj);
			}
			jsonObject.put("userList", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject != null ? jsonObject.toString() : null;
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		// The dialog is not cancelable by the user, so this is the only place it is closed.
		progressDialog.cancel();
		if (listener != null) {
			listener.onUpdateResult(result);
		}
	}
	
	protected void showToast(String... values) {
		super.onProgressUpdate(values);
		Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The execute arguments are not read; every posted field comes from the schedule given to the
	 * constructor.
	 */
	protected String updateSchedule(String... params) {
		// Start and repeat-stop times are sent as yyyy-MM-dd HH:mm:ss in the default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// A scheduleId of 0 or less is sent as an empty string instead of the number.
		if (schedule.getScheduleId() > 0) {
			postParams.add(new NameValuePair("scheduleId", "" + schedule.getScheduleId()));
		} else {
			postParams.add(new NameValuePair("scheduleId", ""));
		}
		// fromDate, toDate and before_minutes are always sent empty.
		postParams.add(new NameValuePair("fromDate", ""));
		postParams.add(new NameValuePair("toDate", ""));
		postParams.add(new NameValuePair("schTitle", schedule.getTitle()));
		postParams.add(new NameValuePair("alldayEvent", "" + schedule.isAllDay()));
		postParams.add(new NameValuePair("calendarId", "" + schedule.getCalendarId()));
		if (schedule.getStartDate() != null) {
			postParams.add(new NameValuePair("startTime", simpleDateFormat.format(schedule.getStartDate())));
		} else {
			postParams.add(new NameValuePair("startTime", ""));
		}
		postParams.add(new NameValuePair("timeZone", schedule.getTimezone()));
		postParams.add(new NameValuePair("duration",	schedule.getDuration() + ""));
		postParams.add(new NameValuePair("description", schedule.getDescription()));
		postParams.add(new NameValuePair("repeatType", "" + schedule.getRepeatType()));
		postParams.add(new NameValuePair("calendarType", schedule.getCalendarType()));
		postParams.add(new NameValuePair("before_minutes", ""));
		postParams.add(new NameValuePair("extend", schedule.getExtend()));
		// A zero repeat count or frequency is sent as an empty string; any other value is sent as
		// its digits, so a frequency of 2 becomes "2".
		if(schedule.getRepeatCount() == 0)
			postParams.add(new NameValuePair("repeatCount", ""));
		else
			postParams.add(new NameValuePair("repeatCount", "" + schedule.getRepeatCount()));
		if(schedule.getRepeatFrequency() == 0)
			postParams.add(new NameValuePair("repeatFrequency", ""));
		else
			postParams.add(new NameValuePair("repeatFrequency", ""
				+ schedule.getRepeatFrequency()));
		postParams.add(new NameValuePair("repeatDay", schedule.getRepeatDay()));
		postParams.add(new NameValuePair("repeatMonth",	schedule.getRepeatMonth()));
		postParams.add(new NameValuePair("repeatMonthDay", schedule.getRepeatMonthDay()));
		// A null repeat stop time is sent as an empty string.
		if (schedule.getRepeatStopTime() != null) {
			postParams.add(new NameValuePair("repeatStopTime",
					simpleDateFormat.format(schedule.getRepeatStopTime())));
		} else {
			postParams.add(new NameValuePair("repeatStopTime", ""));
		}
		
		postParams.add(new NameValuePair("linked_url", schedule.getUrl()));
		postParams.add(new NameValuePair("location", schedule.getLocation()));
		
		String updateResult = HttpRequestUtil.httpPostAuth(context, "http://app.calendar-service.example/schedule/updateV3.do", postParams);
		if (!v.a(updateResult)) {
			try {
				JSONObject jresult = new JSONObject(updateResult);
				// Only an ok update reply leads to the cache clear and the invitation; otherwise
				// the reply is returned as is.
				if (jresult.getString("state").equals("ok")) {
					// The cache is cleared as soon as the update is confirmed, regardless of the
					// invitation's outcome.
					ScheduleRemindAcriviry.clearCache();
					if (users != null && users.size() > 0) {
						String userIds = "";
						// Builds a comma-separated id list; for example, users with ids 7 and 9
						// give "7,9". Null entries are skipped.
						for (int i = 0; i < users.size(); i++) {
							ScheduleUser user = users.get(i);
							if(user == null){
								continue;
							}
							if (i == 0) {
								userIds += user.getUserId();
							} else if (i > 0) {
								userIds += "," + user.getUserId();
							}
						}
						// If the reply lacks uuid, getString throws a JSONException that the outer
						// catch handles, so the invitation is skipped but updateResult is still
						// returned.
						String uuid = jresult.getString("uuid");
						postParams = new ArrayList<NameValuePair>();
						postParams.add(new NameValuePair("cid", String.valueOf(schedule.getCalendarId())));
						postParams.add(new NameValuePair("uuid", uuid));
						postParams.add(new NameValuePair("inviteUserIds", userIds));
						String memberDeliverResult = HttpRequestUtil.httpPostAuth(context, "http://app.calendar-service.example/schedule/invitePersonJoinSchedule.do",
								postParams);
						if (v.a(memberDeliverResult)) {
							// publishProgress hands the text to onProgressUpdate on the UI thread,
							// which shows it as a toast.
							publishProgress("成员提醒没有发送成功");
						} else {
							JSONObject jObject = new JSONObject(
									memberDeliverResult);
							if (jObject.has("state")) {
								if (jObject.getString("state").equals("ok")) {
									publishProgress("成员提醒发送成功");
									KeyValueCache keyValueCache = new KeyValueCache(context);
									String memberJson = buildMemberJson(users);
									if(!v.a(memberJson) && !v.a(uuid)){
										// The key joins uuid and calendar id; for example, uuid
										// abc with calendar 5 gives "abc_5". The key is written
										// only after a successful invitation.
										keyValueCache.put(uuid + "_" + String.valueOf(schedule.getCalendarId()), memberJson);
									}
								} else {
									publishProgress("成员提醒没有发送成功");
								}
							} else {
								publishProgress("成员提醒没有发送成功");
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns the raw update reply even when the invitation failed, so the listener only
		// learns about the update itself.
		return updateResult;
	}

	@Override
	protected String doInBackground(String... params) {
		return updateSchedule(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created only when it does not already exist, then its message is set and
		// it is shown.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(context.getString(R.string.loading));
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Each published text becomes one short toast.
		showToast(values);
	}
}
