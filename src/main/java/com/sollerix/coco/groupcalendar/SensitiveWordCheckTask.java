/*
 * Checks the edited text against the server's sensitive-word service before the calendar is
 * updated. doInBackground sends the trimmed, URL-encoded text by GET. onPostExecute reads the JSON
 * "state": "ok" hands off to UpdateCalendarInfoTask, while "invalid" with a "sensitive" field
 * opens a dialog that lists the words. A null, empty or unparseable response shows the
 * network-error toast, and any other state shows nothing.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.view.AlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class SensitiveWordCheckTask extends DialogTask<Void, Void, String> {

	final GroupEditDetailActivity activity;
	public SensitiveWordCheckTask(GroupEditDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
		super.setMessageRes(R.string.please_wait);
	}

	@Override
	protected String doInBackground(Void... params) {
		// Uri.encode escapes spaces, ampersands and non-ASCII characters, so the whole text stays
		// a single query value.
		String url = "https://api.service.example/group/checkSensitiveWord.do?content=" + Uri.encode(activity.editText.getText().toString().trim());
		return HttpRequestUtil.httpGet(activity, url);
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		if (response == null || "".equals(response)) {
			Toast.makeText(
					activity,
					activity.getString(R.string.net_error_try_later),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject jObj = new JSONObject(response);
				if (jObj.has("state")) {
					String state = jObj.getString("state");
					if (state.equalsIgnoreCase("ok")) {
						// The update starts from here, but it posts the untrimmed text from the
						// field, while this check used the trimmed text.
						UpdateCalendarInfoTask task = new UpdateCalendarInfoTask(activity, activity);
						task.execute2();
					} else if (state.equalsIgnoreCase("invalid")) {
						if (jObj.has("sensitive")
								&& jObj.getString("sensitive") != null) {
							// strip the surrounding brackets of the returned word list
							AlertDialogBuilder builder = new AlertDialogBuilder(activity);
							// For a value of "[foo,bar]", the message begins with "foo,bar",
							// followed by a prompt on new lines.
							builder.setTitle(R.string.include_sensitive_words)
									.setMessage(
											jObj.getString("sensitive")
													.substring(
															1,
															jObj.getString(
																	"sensitive")
																	.length() - 1)
													+ "\n\n请您修改后重新提交")
									.setPositiveButton(R.string.alert_dialog_ok, new SensitiveDialogOkListener(this))
									.setNegativeButton(R.string.alert_dialog_cancel, new SensitiveDialogCancelListener(this))
									.create().show();
						}
					}
				}
			} catch (JSONException e) {
				// A malformed body is reported the same way as a network failure.
				e.printStackTrace();
				Toast.makeText(
						activity,
						activity.getString(R.string.net_error_try_later),
						Toast.LENGTH_SHORT).show();
			}
		}
	}}
