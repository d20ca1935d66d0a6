/*
 * Switches a group calendar to approval-based joining. runInBackground posts the calendar id and
 * the method "approval", and dismissDialog acts on the reply. On "ok" it sets the enroll method in
 * the activity's groupDetail, clears the stored code and refreshes the password status view. Any
 * other state that carries a reason shows the removed dialog. It reaches groupId and groupDetail
 * through the InviteItemClickListener that started it, so that listener's activity must already
 * have loaded its detail.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalEnrollTask extends DialogTask<Void, Void, String> {
    /**
     * Gives the task its activity: groupId is sent from it and groupDetail is updated on it after
     * a successful reply.
     */
    final InviteItemClickListener parent;

    ApprovalEnrollTask(InviteItemClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected String runInBackground(
            Void... params) {
        List<NameValuePair> enrollParams = new LinkedList<NameValuePair>();
        enrollParams.add(new NameValuePair("calendarID",
                String.valueOf(parent.activity.groupId)));
        enrollParams.add(new NameValuePair("newMethod",
                "approval"));
        String host = "https://api.calendar.example";
        // An authenticated POST with the activity as context; dismissDialog treats a null or empty
        // result as a network failure.
        String result = HttpRequestUtil.httpPostAuth(
                parent.activity,
                host
                        + "/calendar/setGroupCalendarEnrollMethod.do",
                enrollParams);
        return result;
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        // TextUtils.isEmpty is true for both null and "", so either one takes this branch and
        // local state stays unchanged.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(parent.activity, "网络出错", Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject object = new JSONObject(result);
                // A reply with no "state" key is dropped without any message. A state other than
                // "ok" that has no "reason" is dropped as well.
                if (object.has("state")) {
                    String state = object.getString("state");
                    if (state != null && state.equalsIgnoreCase("ok")) {
                        Toast.makeText(
                                parent.activity,
                                "已切换为用户申请加入",
                                Toast.LENGTH_LONG).show();
                        parent.activity.groupDetail
                                .setEnroll("approval");
                        // Clearing the code drops any password kept locally from an earlier switch
                        // to code enrollment.
                        parent.activity.groupDetail
                                .setCode(null);
                        // Reads back the value just set, and refreshes the password view only when
                        // it equals "approval".
                        if (parent.activity.groupDetail
                                .getEnroll().equals("approval")) {
                            parent.activity.updatePwdStatus();
                        }
                    } else {
                        if (object.has("reason")) {
                            parent.activity.showRemovedDialog();
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; unlike an empty reply, it shows no toast.
                e.printStackTrace();
            }
        }
    }
}
