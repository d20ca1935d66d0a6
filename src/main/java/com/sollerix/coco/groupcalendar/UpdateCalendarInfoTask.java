/*
 * Saves the edited calendar description or title to the server and reports the outcome. editType
 * picks the progress message, the endpoint and the parameter, "desc" or "name", and each is sent
 * with calendarID by authenticated POST. Success means the JSON response has a "state" of "ok", in
 * any case. On success the activity returns RESULT_OK with the text under "backtext", broadcasts a
 * detail-update action and finishes; on failure it only shows a toast.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCalendarInfoTask extends DialogTask<Void, Void, Boolean> {
	final GroupEditDetailActivity activity;
	
	public UpdateCalendarInfoTask(GroupEditDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
		// An editType other than these two sets no progress message here.
		if (activity.editType.equals("description")) {
			super.setMessageRes(R.string.calendar_signature_updating);
		} else if (activity.editType.equals("title")) {
			super.setMessageRes(R.string.calendar_name_updating);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		List<NameValuePair> arg = new ArrayList<NameValuePair>();
		arg.add(new NameValuePair("calendarID", String.valueOf(activity.id)));
		// Because response starts as "", an unknown editType posts nothing and falls through to
		// success = false below.
		String response = "";
		if (activity.editType.equals("description")) {
			arg.add(new NameValuePair("desc", activity.editText.getText().toString()));
			response = HttpRequestUtil.httpPostAuth(activity, "https://api.service.example/coco/updateCalendarDesc.do", arg);
		} else if (activity.editType.equals("title")) {
			arg.add(new NameValuePair("name", activity.editText.getText().toString()));
			response = HttpRequestUtil.httpPostAuth(activity, "https://api.service.example/coco/updateCalendarName.do", arg);
		}
		LogUtil.printConsole("response = " + response);
		boolean success;
		// Null, empty and unparseable responses, a missing "state" and any state other than "ok"
		// all give false; for example, {"state":"OK"} gives true.
		if (response != null && !"".equals(response)) {
			try {
				JSONObject jObj = new JSONObject(response);
				if (jObj.has("state")) {
					String state = jObj.getString("state");
					if (state != null && state.equalsIgnoreCase("ok")) {
						success = true;
					} else {
						success = false;
					}
				} else {
					success = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		} else {
			success = false;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Comparing with true unboxes the Boolean; doInBackground returns a non-null value on
		// every path, so this cannot throw.
		if (result == true) {
			if (activity.editType.equals("description")) {
				Toast.makeText(activity, "日历简介修改成功", Toast.LENGTH_SHORT)
						.show();
				Intent data = new Intent();
				data.putExtra("backtext", activity.editText.getText().toString());
				// The result is set before finish, so the caller's onActivityResult receives
				// "backtext".
				activity.setResult(Activity.RESULT_OK, data);
				Intent intent = new Intent(
						"com.coco.action.group.detail.update");
				activity.sendBroadcast(intent);
				activity.finish();
			} else if (activity.editType.equals("title")) {
				Toast.makeText(activity, activity.getString(R.string.calendar_name_update_successfully), Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				data.putExtra("backtext", activity.editText.getText().toString());
				activity.setResult(Activity.RESULT_OK, data);
				Intent intent = new Intent(
						"com.coco.action.group.detail.update");
				// Only the title update carries the new name in the broadcast; the description
				// update sends the action alone.
				intent.putExtra("name", activity.editText.getText().toString());
				activity.sendBroadcast(intent);
				activity.finish();
			}
		} else {
			// An unknown editType reaches neither branch and shows no toast.
			if (activity.editType.equals("description")) {
				Toast.makeText(activity, "日历简介修改失败", Toast.LENGTH_SHORT).show();
			} else if (activity.editType.equals("title")) {
				Toast.makeText(activity, activity.getString(R.string.calendar_name_update_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
