/*
 * Requires the network, a logged-in user and a non-zero primary calendar id, then walks the
 * picture lists stored per schedule id as JSON in LocalPicsPrefs. Entries with an empty array are
 * removed from the stored JSON. For each other schedule, the pictures whose string contains the
 * MD5 of the user id go out in one "coco.action.schedule.upload_image" broadcast. Any exception
 * ends the scan silently.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.LocalPicsPrefs;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleImgReceiver extends BroadcastReceiver {
	String userToken = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断是否联网
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		// 判断用户是否登录
		if (!LoginHelper.isLoggedIn(context)) {
			return;
		}
		String userid = String.valueOf(new AccountManager(context).getAccount().getUserId());
		this.userToken = Md5Util.md5(userid);
		ScheduleDao scheduleDao = new ScheduleDao(context);
		long currentID = scheduleDao.getPrimaryCalendarId();
		if (currentID == 0)
			return;
		try {
			LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(context);
			String localPicsJsonString = localPicsPrefs.getLocalPicsUrl();
			JSONObject allPicsJson = new JSONObject();
			if (localPicsJsonString != null && !localPicsJsonString.equals("")) {
				allPicsJson = new JSONObject(localPicsJsonString);
			}
			// Keys are copied to a list first because entries are removed from allPicsJson during
			// the loop, which would disturb an iterator over its own keys.
			ArrayList<String> keys = new ArrayList<String>();
			Iterator keyIterator = allPicsJson.keys();
			while (keyIterator.hasNext()) {
				keys.add(keyIterator.next().toString());
			}
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				// 获取schedule_id
				String schedule_id = iterator.next().toString();
				String picsJsonString = allPicsJson.getString(schedule_id);
				ArrayList<String> list = new ArrayList<String>();

				JSONArray array = new JSONArray(picsJsonString);
				if (array == null || array.length() <= 0) {
					// The preferences are rewritten right after each removal, so earlier removals
					// stay saved even if a later entry throws.
					allPicsJson.remove(schedule_id);
					if (allPicsJson == null || allPicsJson.equals("")) {
						localPicsPrefs.setLocalPicsUrl("");
					} else {
						localPicsPrefs.setLocalPicsUrl(allPicsJson.toString());
					}
					continue;
				}
				for (int m = 0; m < array.length(); m++) {
					// Only entries containing userToken are sent, so a schedule with no such entry
					// produces no broadcast.
					if (array.getString(m) != null
							&& array.getString(m).contains(this.userToken)) {
						list.add(array.getString(m));
					}
				}
				if (list != null && list.size() > 0) {
					Intent ui = new Intent();
					ui.putExtra("calendarID", "" + currentID);
					ui.putExtra("scheduleUUID", schedule_id);
					ui.putStringArrayListExtra("list", list);
					ui.putExtra("delete", "");
					ui.putExtra("start", 0);
					ui.setAction("coco.action.schedule.upload_image");
					context.sendBroadcast(ui);
				}
			}
		} catch (Exception e) {

		}
	}

}
