/*
 * Fetches blessing templates over HTTP behind a loading dialog, writes the raw response to a cache
 * file and parses it through BlessingTemplateActivity.parseTemplates. runInBackground reports "OK"
 * only for a non-empty map. dismissDialog then hands the map to the activity and refreshes its
 * list; any other result leaves the activity's templates unchanged.
 */
package com.sollerix.birthday.activity;

import android.content.Context;

import com.sollerix.birthday.util.FileUtils;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.List;
import java.util.Map;

class LoadTemplatesTask extends DialogTask<Long, Long, String>{
	Map<String, List<BlessingTemplate>> templates;
	final BlessingTemplateActivity activity;
	/** False when the cached templates are shown and no fetch is wanted. */
	private boolean fetchOnline = true;
	
	public LoadTemplatesTask(BlessingTemplateActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.setMessageRes(R.string.birthday_loading_template);
	}
	
	/**
	 * Returns null when the response is null or any step throws; the cache is written before
	 * parsing, so it can hold a response that then fails to parse.
	 */
	private Map<String, List<BlessingTemplate>> loadTemplates() {
		Map<String, List<BlessingTemplate>> templates = null;
		try {
			String url = "http://d2.calendar-app.example/dl/plugins/birthday/BirthdaySMSTemplate";
			String response = HttpRequestUtil.httpGet(activity, url);
			if (response != null) {
				FileUtils.writeFile("blessingTemplate.cache", response);
				templates = activity.parseTemplates(response);
			}
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return templates;
	}

	@Override
	protected String runInBackground(Long... params) {
		// With fetching turned off the task reports failure, so only the dialog runs and nothing
		// is replaced.
		if (!fetchOnline)
			return "FAILED";
		templates = loadTemplates();
		if (templates == null || templates.size() <= 0)
			return "FAILED";
		return "OK";
	}
	
	@Override
	protected void dismissDialog(String result){
		super.dismissDialog(result);
		if (result.equals("OK")) {
			activity.templates = templates;
			activity.refreshList();
		}
	}

	LoadTemplatesTask setFetchOnline(boolean fetchOnline) {
		this.fetchOnline = fetchOnline;
		return this;
	}
}
