/*
 * Fetches one page of users for the remind screen and merges it into state that static fields of
 * ScheduleRemindAcriviry share. The background step sends an HTTP GET with the activity id and the
 * current nextIndex. The result step stops the refresh indicator and parses the JSON. It then
 * updates count, hasMore and nextIndex, appends each user to allUsers, marks users whose nick
 * matches an entry in selectedUsers, and hands allUsers to the adapter. Each run therefore adds to
 * allUsers rather than replacing it, and the next run asks for the index the server returned.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 查询需要提醒用户的调度类
class ScheduleUserLoadTask extends DialogTask<Void, Void, String> {

	final ScheduleRemindAcriviry activity;

	public ScheduleUserLoadTask(ScheduleRemindAcriviry activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = "http://calendar.example/coco/shareGroupScheduleUserList.do"
				+ "?cid=" + activity.id + "&index=" + ScheduleRemindAcriviry.nextIndex;
		return HttpRequestUtil.httpGet(activity, url);
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		// The indicator stops before any early return, so empty, failed and non-ok responses all
		// end the refresh.
		activity.refresher.setRefreshing(false);

		if (com.funambol.util.v.a(response)) {
			Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG)
					.show();
			return;
		}
		try {
			JSONObject result = new JSONObject(response);
			String state = result.optString("state");
			// A state other than ok leaves every field and the list untouched, with no message
			// shown.
			if (!"ok".equals(state)) {
				return;
			}

			if (result.has("count")) {
				activity.totalCount = result.getInt("count");
			}
			if (result.has("hasMore")) {
				ScheduleRemindAcriviry.hasMore = result.getBoolean("hasMore");
			}
			if (result.has("nextIndex")) {
				ScheduleRemindAcriviry.nextIndex = result.getInt("nextIndex");
			}
			if (result.has("userList")) {
				JSONArray users = result.getJSONArray("userList");
				if (users != null) {
					int size = users.length();
					for (int i = 0; i < size; i++) {
						ScheduleUser user = new ScheduleUser();
						JSONObject object = users.getJSONObject(i);
						if (object.has("access_type")) {
							user.setAccessType(object.getInt("access_type"));
						}
						if (object.has("user_id")) {
							user.setUserId(object.getInt("user_id"));
						}
						if (object.has("nick")) {
							user.setNick(object.getString("nick"));
						}
						if (object.has("selected")) {
							user.setSelected(object.getBoolean("selected"));
						}
						if (object.has("head")) {
							user.setHead(object.getString("head"));
						}
						// New users start as not carried over; the matching below may set fromPre
						// again.
						user.setFromPre(false);
						ScheduleRemindAcriviry.allUsers.add(user);
					}
					if (ScheduleRemindAcriviry.selectedUsers != null && ScheduleRemindAcriviry.selectedUsers.size() > 0) {
						// Matching scans all of allUsers, not only this page, by nickname
						// equality. For example, a selected user with fromPre makes the row with
						// the same nick selected and gray in the adapter.
						for (int i = 0; i < ScheduleRemindAcriviry.allUsers.size(); i++) {
							ScheduleUser user = ScheduleRemindAcriviry.allUsers.get(i);
							for (int j = 0; j < ScheduleRemindAcriviry.selectedUsers.size(); j++) {
								ScheduleUser selectedUser = ScheduleRemindAcriviry.selectedUsers.get(j);
								if (user.getNick().equals(selectedUser.getNick())) {
									ScheduleRemindAcriviry.allUsers.get(i).setSelected(true);
									if (selectedUser.getFromPre()) {
										ScheduleRemindAcriviry.allUsers.get(i).setFromPre(true);
									}
								}
							}
						}
					}
					// An empty allUsers swaps the list for the empty layout, and showLastSelected
					// runs in both cases.
					if (ScheduleRemindAcriviry.allUsers != null && ScheduleRemindAcriviry.allUsers.size() > 0) {
						activity.adapter.setUsers(ScheduleRemindAcriviry.allUsers);
						activity.adapter.notifyDataSetChanged();
					} else {
						activity.refresher.setVisibility(View.GONE);
						activity.emptyLayout.setVisibility(View.VISIBLE);
					}
					activity.showLastSelected();
				}
			}
		} catch (JSONException e) {
			// A parse error stops the loop, and users added before it stay in allUsers.
			e.printStackTrace();
		}
	}
}
