/*
 * Fetches the previewed schedule's followers from the server in the background, then replaces the
 * activity's follower list on the UI thread. When the schedule's access type is 94, the current
 * user's entry is removed. The new list is compared with the one cached under the schedule uuid; a
 * difference sends a schedule update broadcast. The cache is always overwritten and the follower
 * preview redrawn.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.os.AsyncTask;

import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONObject;

class FollowersLoadTask extends AsyncTask<String,Void,String> {
    final SchedulePreviewActivity activity;

    FollowersLoadTask(SchedulePreviewActivity activity) {
        this.activity = activity;
    }


    /**
     * The execute arguments are not used; the query takes the calendar id and uuid from the
     * current schedule.
     */
    protected String fetchFollowers(String... params) {
        String urlStr = "http://api.calendar-app.example/schedule/getFollowers.do?" + "cid=" +
                String.valueOf(activity.schedule.getCalendarId()) + "&uuid=" + activity.schedule.getUuid();
        return HttpRequestUtil.httpGet(activity, urlStr);
    }

    protected void handleFollowers(String returnData) {
        int i;
        super.onPostExecute(returnData);
        try {
            // A null response or a state other than ok leaves both the list and the cache
            // untouched; any parse or lookup error is only printed.
            if (returnData != null) {
                StringBuilder sb = new StringBuilder();
                JSONObject returnJson = new JSONObject(returnData);
                if (returnJson.getString("state").equalsIgnoreCase("ok")) {
                    activity.followerList.fromJson(returnJson.toString());
                    // Removes at most the first entry whose uid matches the logged-in account's
                    // user id.
                    if (activity.schedule.getAccessType() == 94) {
                        long currentUid = new AccountManager(activity).getAccount().getUserId();
                        for (i = 0; i < activity.followerList.getCount(); i++) {
                            if (activity.followerList.getUid(i) == currentUid) {
                                activity.followerList.removeFollower(i);
                                break;
                            }
                        }
                    }
                    // The cache is read before it is overwritten, so the comparison uses the
                    // previous stored result for this uuid.
                    LinkPrefs linkPrefs = new LinkPrefs(activity);
                    FollowerList oldFollowers = new FollowerList();
                    oldFollowers.fromJson(linkPrefs.getFollower(activity.schedule.getUuid()));
                    linkPrefs.putFollower(activity.schedule.getUuid(), activity.followerList.toJson());
                    // With equal sizes, uids are compared position by position, so order matters:
                    // old [5,7] against new [7,5] counts as a change; a different size always
                    // broadcasts.
                    if(oldFollowers.getCount()==activity.followerList.getCount()) {
                        for(i=0;i<oldFollowers.getCount();i++) {
                            if(oldFollowers.getUid(i)!=activity.followerList.getUid(i)) {
                                activity.sendBroadcast(new Intent("coco.action.schedule.update"));
                                break;
                            }
                        }
                    } else {
                        activity.sendBroadcast(new Intent("coco.action.schedule.update"));
                    }
                    // Redrawn even when the list did not change.
                    activity.showFollowerPreview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread; the result then reaches handleFollowers through onPostExecute on
     * the UI thread, where the activity's views may be touched.
     */
    @Override
    protected String doInBackground(String[] objects) {
        return fetchFollowers(objects);
    }

    @Override
    protected void onPostExecute(String s) {
        handleFollowers(s);
    }
}
