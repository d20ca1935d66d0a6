/*
 * Requests traffic restriction data for the manager's city off the main thread, then stores the
 * reply and broadcasts an update. The untyped AsyncTask callbacks forward to typed helpers, and
 * both helpers read the manager's context, cityCode and today fields.
 */
package com.sollerix.coco.manager;

import android.content.Intent;
import android.os.AsyncTask;

import com.funambol.util.v;
import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

class TrafficFetchTask extends AsyncTask {

    final TrafficManager manager;


    protected String requestTraffic(Void... avoid) {
        String url = "https://api.calendar.example/traffic/list.do?citycode="
                + manager.cityCode;
        return HttpRequestUtil.httpGet(manager.context, url);
    }

    protected void handleTrafficResult(String s) {
        // The superclass hook is called from this helper because onPostExecute delegates here.
        super.onPostExecute(s);
        SeeTodayPrefs seeTodayPrefs = new SeeTodayPrefs(manager.context);
        // The traffic flag is set before the reply is checked, so it is set even when the request
        // returned nothing or failed.
        seeTodayPrefs.setTraffic(true);
        if (v.a(s))
            return;
        try {
            JSONObject jsonObject = new JSONObject(s);
            if ("ok".equals(jsonObject.optString("state"))) {
                // Saving today's date as the marker makes fetchTraffic(false) skip further
                // requests for the rest of the day.
                manager.setTrafficTodayFirst(manager.today);
                manager.setTrafficJson(s);
                // The broadcast goes out when this is the first refresh or today should be shown;
                // otherwise it goes out only when isWeather() holds.
                if (seeTodayPrefs.isFirstRefresh() || seeTodayPrefs.shouldShowToday()) {
                    // 应该显示，则发广播
                    manager.context.sendBroadcast(new Intent("com.coco.action.traffic.update"));
                } else {
                    if (seeTodayPrefs.isWeather()) {
                        manager.context.sendBroadcast(new Intent("com.coco.action.traffic.update"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	TrafficFetchTask(TrafficManager trafficManager) {
		super();
		manager = trafficManager;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute is called with a Void[], so this cast matches what the task actually receives.
		return requestTraffic((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object object) {
		handleTrafficResult((String) object);
	}
}
