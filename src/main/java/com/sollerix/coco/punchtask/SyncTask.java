/*
 * Runs one upload-and-merge sync off the main thread. doInBackground waits 300 ms, builds the
 * request from all stored tasks and the saved sync date, and posts it as the "data" form field. On
 * an "ok" state it records, per task, the check dates just sent, so buildSyncJson will not resend
 * the last one. onPostExecute then hands any response to handleSyncResponse on the main thread,
 * which merges it into storage.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.funambol.util.v;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

final class SyncTask extends AsyncTask<Void, Void, String> {
    final Context context;
    PunchTaskPrefs prefs;

    SyncTask(Context context) {
        this.context = context;
        prefs = new PunchTaskPrefs(context);
    }

    @Override
    protected String doInBackground(Void... params) {

        try
        {
            Thread.sleep(300);
        }catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
        String data = PunchTaskManager.buildSyncJson(context, prefs.getSyncDate(), PunchTaskManager.getAllTasks(context));
        rawParams.add(new NameValuePair("data", data));

        String response = HttpRequestUtil.httpPostAuth(context, "https://api.example/task/sync.do", rawParams);

        if(!v.a(response))
        {
            try
            {
                JSONObject response_obj = new JSONObject(response);

                if(response_obj.has("state"))
                {
                    String state = response_obj.getString("state");
                    if(state.equals("ok"))
                    {
                        // 同步成功后记录已上传的打卡日期
                        JSONObject sentJson = new JSONObject(data);
                        if(sentJson.has("data"))
                        {
                            JSONArray jsonArray = sentJson.getJSONArray("data");
                            if(jsonArray != null)
                            {
                                for(int i = 0; i < jsonArray.length(); i ++)
                                {
                                    JSONObject one = jsonArray.getJSONObject(i);
                                    // An entry without an id records its dates under "0".
                                    long id = 0;
                                    if(one.has("id"))
                                    {
                                        id = one.getLong("id");
                                    }
                                    if(one.has("check_date"))
                                    {
                                        JSONArray dates = one.getJSONArray("check_date");
                                        if(dates != null)
                                        {
                                            // Each date overwrites the previous one under the same
                                            // key, so only the last date sent per task survives:
                                            // sending [100, 105] leaves 105 stored.
                                            for(int j = 0; j < dates.length(); j ++)
                                            {
                                                prefs.setCheckDate(String.valueOf(id), (Integer) dates.get(j));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // The response is returned whatever its state; handleSyncResponse checks the state again
        // before changing anything.
        return response;
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);

        // Empty or failed responses, as judged by v.a, leave local storage unchanged.
        if(!v.a(s))
        {
            PunchTaskManager.handleSyncResponse(context, s);
        }
    }
}
