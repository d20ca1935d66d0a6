/*
 * Fetches the last editor of the schedule given by cid and uuid with an HTTP GET in
 * doInBackground. onPostExecute then parses the reply and hands the lastEditor value to the
 * listener. The listener gets null when v.a(result) holds, the JSON fails to parse, state is
 * absent or not ok, or lastEditor is missing.
 */
package com.sollerix.coco.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.funambol.util.v;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LastEditorTask extends AsyncTask<Void, Void, String> {
	
	Context context;
	String cid;
	String uuid;
	private LastEditorListener listener;

	public LastEditorTask(Context context, String cid, String uuid, LastEditorListener listener) {
		this.context = context;
		this.cid = cid;
		this.uuid = uuid;
		this.listener = listener;
	}

	protected String fetchLastEditor(Void... params) {
		// cid and uuid are appended to the query string exactly as given.
		String url = "http://app.calendar-service.example/schedule/getScheduleLastEditor.do?cid=" + cid + "&uuid=" + uuid;
		String response = HttpRequestUtil.httpGet(context, url);
		return response;
	}

	protected void deliverEditor(String result) {
		super.onPostExecute(result);
		String lastEditor = null;
		if (!v.a(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				if (jObject.has("state")) {
					if (jObject.getString("state").equals("ok")) {
						if (jObject.has("lastEditor")) {
							lastEditor = jObject.getString("lastEditor");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The listener is called even when no editor was found, so it must handle null.
		if (listener != null) {
			listener.onLastEditor(lastEditor);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchLastEditor(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverEditor(result);
	}
}
