/*
 * Fetches the group category list with a GET in the background. Back on the UI thread, it checks
 * for state "ok" and a category field, then passes the category array to the chooser activity and
 * caches the raw reply in the calendarGroupType preferences under GroupType. A null or empty reply
 * shows a network-error toast, and malformed JSON is only printed.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

class GroupTypeLoadTask extends DialogTask<Void, Void, String>{
    final CalendarGroupTypeChoose activity;

    public GroupTypeLoadTask(CalendarGroupTypeChoose activity, Context context){
        super(context);
        this.activity = activity;
        // Message shown by the task's progress dialog while the request runs.
        this.setMessageRes(R.string.getting_group_type);
    }

	@Override
	protected String doInBackground(Void... params) {
		return HttpRequestUtil.httpGet(activity, "https://calendar-api.example/group/listGroupCategory.do");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result != null && !result.equals("")) {
			JSONObject jsonResult;
			try {
				jsonResult = new JSONObject(result);
				// state is compared without regard to case, so OK and ok both pass.
				if(jsonResult.has("state") && jsonResult.getString("state").equalsIgnoreCase("ok")){
					if(jsonResult.has("category") && jsonResult.get("category") != null){
						if(activity.groupTypeJson == null || activity.groupTypeJson != result){
							com.funambol.util.o.b("localGroupType", "localGroupType更新");
							activity.loadGroupTypes(jsonResult.getJSONArray("category"));
							SharedPreferences types = activity.getSharedPreferences("calendarGroupType", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = types.edit();
							editor.putString("GroupType",result);
							editor.commit();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.net_error_try_later), Toast.LENGTH_SHORT).show();
		}
	}
}
