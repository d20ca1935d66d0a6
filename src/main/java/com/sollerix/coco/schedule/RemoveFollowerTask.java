/*
 * Asks the server to remove one follower from the previewed schedule while a progress dialog runs,
 * then updates local state on success. The follower comes from the position saved in the confirm
 * listener, and the preview activity is reached through that listener's parent chain. On success
 * the follower is dropped from the list, the per-uuid follower cache is rewritten, and a schedule
 * update broadcast is sent.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveFollowerTask extends DialogTask<Void,Void,Boolean> {
    final RemoveFollowerConfirmListener parent;

    RemoveFollowerTask(RemoveFollowerConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override protected Boolean doInBackground(Void... unused) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new NameValuePair("cid", String.valueOf(parent.parent.activity.schedule.getCalendarId())));
        params.add(new NameValuePair("uuid", parent.parent.activity.schedule.getUuid()));
        // The uid is read by position when the request runs, so the follower list must keep the
        // same order between the tap and this call.
        params.add(new NameValuePair("fuid", String.valueOf(parent.parent.activity.followerList.getUid(parent.position))));

        String response = HttpRequestUtil.httpPostAuth(parent.parent.activity, "http://api.calendar-app.example/schedule/removeFollower.do", params);
        // A null response, a parse failure or a state other than ok all give false.
        boolean success = false;
        if(response!=null) {
            try {
                JSONObject json = new JSONObject(response);
                if("ok".equalsIgnoreCase(json.optString("state"))) {
                    success = true;
                }
            } catch(JSONException je) {
                je.printStackTrace();
            }
        }
        return Boolean.valueOf(success);
    }

    @Override protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A failure changes nothing and shows no message.
        if(result.booleanValue()) {
            parent.parent.activity.followerList.removeFollower(parent.position);
            new LinkPrefs(parent.parent.activity).putFollower(parent.parent.activity.schedule.getUuid(), parent.parent.activity.followerList.toJson());
            // Receivers of this action, such as ScheduleUpdateReceiver, reload the schedule and
            // redraw the preview.
            parent.parent.activity.sendBroadcast(new Intent("coco.action.schedule.update"));

            MobclickAgent.onEvent(parent.parent.activity, "600_SchedulePreviewActivity", "踢人");
        }
    }
}
