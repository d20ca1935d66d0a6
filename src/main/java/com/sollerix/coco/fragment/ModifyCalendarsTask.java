/*
 * Background task that asks the server which group calendars changed since their stored
 * timestamps, and records the answer in the fragment's message status. doInBackground posts two
 * matching comma lists with authentication. On an ok state it saves the group timestamp and a
 * modified flag for each returned calendar. onPostExecute then recounts the calendar counts and
 * redraws the list, but only when that succeeded.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.sollerix.coco.groupcalendar.entities.MyGroupCalendarItem;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ModifyCalendarsTask extends AsyncTask<List<MyGroupCalendarItem>, Void, Boolean> {

	final MyGroupFragment fragment;
	final Context context;
	List<MyGroupCalendarItem> items = new ArrayList<MyGroupCalendarItem>();

	ModifyCalendarsTask(MyGroupFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(List<MyGroupCalendarItem>... ts) {
		// Only the first list passed to execute is used, and its elements are copied into this
		// task's own list.
		items.addAll(ts[0]);
		String cids = "";
		String timestamps = "";
		// Ids and timestamps keep the same order and each gets a trailing comma, so items 7 and 9
		// give cids "7,9," and ts "t7,t9,".
		for (MyGroupCalendarItem item : items) {
			cids += item.getCalendarId() + ",";
			timestamps += fragment.messageStatus.getTimestamp(item.getCalendarId()) + ",";
		}
		String url = "http://api.calendar.example/calendar/groupCalendarsModify.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("cids", cids));
		params.add(new NameValuePair("ts", timestamps));
		String rtn = HttpRequestUtil.httpPostAuth(context, url, params);
		if (rtn != null) {
			try {
				JSONObject jsonObject = new JSONObject(rtn);
				if ("ok".equals(jsonObject.optString("state"))) {
					long groupRedTs = jsonObject.optLong("groupRedTs", 0l);
					// Zero, the default when the key is absent, leaves the stored group timestamp
					// unchanged.
					if (groupRedTs > 0) {
						fragment.messageStatus.setGroupDynamicTimestamp(groupRedTs);
					}
					JSONArray datas = jsonObject.getJSONArray("datas");
					for (int i = 0; i < datas.length(); ++i) {
						JSONObject calendar = datas.getJSONObject(i);
						fragment.messageStatus.setStatus(calendar.optLong("calendar_id"), calendar.optBoolean("modified"));
					}
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached on a null response, a non-ok state or a JSON error, so onPostExecute leaves the
		// list as it is.
		return false;
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			fragment.fillDynamicCounts(fragment.calendars);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
