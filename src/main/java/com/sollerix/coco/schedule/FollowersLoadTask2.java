/*
 * Fetches the followers of the activity's schedule over HTTP in the background, then loads the
 * JSON reply into the activity's followerList on the main thread. It stores the new list in
 * LinkPrefs under the schedule uuid. When that list differs from the one stored before, it
 * broadcasts a schedule update, and then it rebinds the follower views. doInBackground and
 * onPostExecute only delegate to requestFollowers and handleResult.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.os.AsyncTask;

import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONObject;

class FollowersLoadTask2 extends AsyncTask<String, String, String> {
	final FollowSchedulePreviewActivity activity;

	FollowersLoadTask2(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds the request from the schedule's calendar id and uuid. The task's params are not used.
	 */
	protected String requestFollowers(String[] strings) {

		String requestUrl = "http://api.calendar-service.example/schedule/getFollowers.do?cid="
				+ this.activity.schedule.getCalendarId() + "&uuid="
				+ this.activity.schedule.getUuid();

		return HttpRequestUtil.httpGet(this.activity,
				requestUrl);
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		try {
			// A null reply, or a state other than ok (case ignored), skips every update. Any
			// exception along the way is printed.
			if (result != null) {
				StringBuilder responseBuilder = new StringBuilder();
				JSONObject json = new JSONObject(result);

				String state = json.getString("state");
				if (state.equalsIgnoreCase("ok")) {
					this.activity.followerList.fromJson(json.toString());
					// for this schedule type the current user is not listed as a follower
					if (this.activity.schedule.getAccessType() == 94) {

						AccountManager accountManager = new AccountManager(
								activity);
						long uid = accountManager.getAccount().getUserId();

						// Removes only the first entry whose uid matches the signed-in account's
						// user id.
						for (int i = 0; i < this.activity.followerList
								.getCount(); i++) {
							if (this.activity.followerList.getUid(i) == uid) {
								this.activity.followerList.removeFollower(i);
								break;
							}
						}
					}
					LinkPrefs linkCache = new LinkPrefs(activity);
					FollowerList cachedFollowers = new FollowerList();
					// The previously cached list is read before putFollower overwrites it, so it
					// can be compared with the new list.
					cachedFollowers.fromJson(linkCache.getFollower(this.activity.schedule.getUuid()));
					linkCache.putFollower(
							this.activity.schedule.getUuid(),
							this.activity.followerList.toJson());

					// A change is detected first by count, then uid by uid in order. For example,
					// cached uids 3,7 against new uids 7,3 count as changed and send the
					// broadcast, even though the same users are present.
					if (cachedFollowers.getCount() == this.activity.followerList
							.getCount()) {
						for (int i = 0; i < cachedFollowers.getCount(); i++) {
							if (cachedFollowers.getUid(i) != this.activity.followerList
									.getUid(i)) {
								this.activity
										.sendBroadcast(new Intent(
												"coco.action.schedule.update"));
								break;
							}
						}
					} else {
						this.activity
								.sendBroadcast(new Intent(
										"coco.action.schedule.update"));
					}
					// The follower views are rebound whether or not a broadcast was sent.
					this.activity.bindFollowers();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String doInBackground(String[] params) {
		return requestFollowers(params);
	}

	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
