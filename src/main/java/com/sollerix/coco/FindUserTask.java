/*
 * Searches users for the invite screen. doInBackground posts the first parameter as the search key
 * with the screen's calendar id and returns the raw response. onPostExecute parses the response's
 * list array into UserInfo2 rows and hands them to the screen's adapter. A null response shows the
 * no-network toast; a parse failure shows the search-failed toast and leaves the adapter's list as
 * it was.
 */
package com.sollerix.coco;

import android.content.Context;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FindUserTask extends DialogTask<String, String, String> {
    final InviteUser activity;

    public FindUserTask(InviteUser activity, Context context) {
        super(context);
        this.activity = activity;
    }

    protected String doInBackground(String... params) {
        String key = params[0];
        List<NameValuePair> keyValues = new ArrayList();
        keyValues.add(new NameValuePair("calendarID", "" + activity.calendarId));
        keyValues.add(new NameValuePair("key", key));
        return HttpRequestUtil.httpPostAuth(activity, "http://app.calendar.example/coco/findUsers.do", keyValues);
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            activity.showToast(R.string.no_network);
        } else
            try {
                JSONObject json = new JSONObject(result);
                JSONArray jsonArray = json.getJSONArray("list");
                List<UserInfo2> users = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserInfo2 user = UserInfo2.fromJson(jsonArray.getJSONObject(i));
                    // fromJson returns null for an entry missing a required field, so that entry
                    // is dropped instead of failing the whole list.
                    if (user != null) {
                        users.add(user);
                    }
                }
                // An empty result still replaces the adapter's list, which clears earlier results.
                if (users.size() == 0) {
                    activity.showToast(R.string.calendar_invite_no_exist);
                }
                activity.adapter.setUsers(users);
            } catch (Exception e) {
                activity.showToast(R.string.find_user_failed);
                e.printStackTrace();
            }
    }
}
