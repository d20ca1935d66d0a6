/*
 * Handles the schedule image upload broadcast by reading the file list, ids and options from the
 * intent and passing them to an ImageUploadTask. fetchSignatures joins file names into one comma
 * list, posts it to the signature endpoint and wraps each returned signature object in an
 * UploadParams.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadReceiver extends BroadcastReceiver {
	/**
	 * Returns the text after the last slash, e.g. "/sd/a.jpg" gives "a.jpg"; a path with no slash
	 * gives null.
	 */
	public String getFileName(String filePath) {
		int pos = filePath.lastIndexOf("/");
		if (pos != -1) {
			return filePath.substring(pos + 1);
		}
		return null;
	}

	final List<UploadParams> fetchSignatures(Context context,List<String> fileList) {
		// A null or empty list returns null without any request; a failed or empty reply returns
		// an empty list.
		if (fileList == null || fileList.size() <= 0)
			return null;
		String filelist = "";
		// Each entry is followed by a comma, e.g. ["/sd/a.jpg", "b.png"] builds "a.jpg,b.png,";
		// only entries containing a slash are cut down to their file name.
		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i) != null && fileList.get(i).contains("/"))
				filelist = filelist + getFileName(fileList.get(i)) + ",";
			else
				filelist = filelist + fileList.get(i) + ",";
		}
		List<UploadParams> ret = new ArrayList<UploadParams>();
		List<com.sollerix.coco.utils.http.NameValuePair> params = new ArrayList<com.sollerix.coco.utils.http.NameValuePair>();
		params.add(new com.sollerix.coco.utils.http.NameValuePair("filenames", filelist));
		// httpPostAuth is given the context, so the request is sent as the current account.
		String json = HttpRequestUtil.httpPostAuth(context, 
				"http://api.planner.example/schedule/signatureV2.do", params);
		if (json != null && !json.equals("")) {
			try {
				JSONObject obj = new JSONObject(json);
				// The reply must hold a "signatures" array; a missing key raises JSONException and
				// yields no entries.
				JSONArray array = obj.getJSONArray("signatures");
				for (int i = 0; i < array.length(); i++) {
					ret.add(new UploadParams(this, array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private void startUpload(final Context context, String delete,
			String calendarId, String scheduleId, List<String> fileList,
			int start) {
		ArrayList<String> failList = new ArrayList<String>();
		Intent intent = new Intent();
		int rand = (int) (System.currentTimeMillis() % 10000000);
		rand += 365;

		// All inputs reach the task through its constructor, so execute gets an empty argument
		// array.
		ImageUploadTask task = new ImageUploadTask(this, context,
				scheduleId, delete, fileList, failList,calendarId,start);
		task.execute(new String[0]);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the upload_image action is handled; other actions are ignored.
		if (intent.getAction().compareTo("coco.action.schedule.upload_image") == 0) {
			// The external directories are made ready before the upload reads any files.
			FileUtils.ensureExternalDirectories();
			// start defaults to 0 when the intent has no such extra.
			int start = intent.getIntExtra("start", 0);
			ArrayList<String> fileList = intent.getStringArrayListExtra("list");
			String calendarId = intent.getStringExtra("calendarID");
			String scheduleId = intent.getStringExtra("scheduleUUID");
			String delete = intent.getStringExtra("delete");
			startUpload(context, delete, calendarId, scheduleId, fileList,
					start);
		} 
	}

}
