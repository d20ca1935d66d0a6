/*
 * Loads one page of a group's member list with a GET carrying groupId and the activity's
 * nextIndex, and shows a blocking progress dialog only for the first page. On the UI thread it
 * stops the pull-to-refresh indicator, passes an ok reply to parseMembers, and shows the removed
 * dialog when the server gives a reason.
 */
package com.sollerix.coco.groupcalendar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoadUserListTask extends AsyncTask<String, Void, String> {
    final GroupMemberActivity activity;

    LoadUserListTask(GroupMemberActivity activity) {
        this.activity = activity;
    }

    protected String fetchUserList(String... params) {
        // With groupId 42 and nextIndex 0 the query ends in cid=42&index=0; both values are read
        // when the background work starts.
        final String url = "http://groupcal.example/coco/groupUserList.do?cid="
                + activity.groupId + "&index=" + activity.nextIndex;
        return HttpRequestUtil.httpGet(activity, url);
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // The nextIndex check mirrors onPreExecute, which shows the dialog only for index 0.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()
                && activity.nextIndex == 0) {
            activity.progressDialog.dismiss();
        }
        activity.refresher.setRefreshing(false);
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(activity, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                // getString throws when state is missing, which lands in the catch and shows
                // nothing; unlike the other tasks, the ok match here is case-sensitive.
                String state = obj.getString("state");
                if (state.equals("ok")) {
                    activity.parseMembers(result);
                } else {
                    if (obj.has("reason")) {
                        activity.showRemovedDialog();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchUserList(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built once and kept on the activity, so later pages reuse the same dialog.
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity, R.style.dialog_black);

            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.setMessage(activity.getString(R.string.loading));
        }
        // Only the first page shows the blocking progress dialog
        if (activity.nextIndex == 0) {
            activity.progressDialog.show();
        }
    }
}
