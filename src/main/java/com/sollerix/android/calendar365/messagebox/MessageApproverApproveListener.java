/*
 * Handles the approve button of MessageApprover. With a network it starts a task chosen by
 * activity.type; without one it shows the no-network toast. Type 101 starts GrantPermissionTask2
 * for messageId. Type 501 reads applicant_id from the extend JSON and starts AdjustAccessTask for
 * calendarId and that user. Any other type does nothing beyond the analytics event.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MessageApproverApproveListener implements View.OnClickListener {
    final MessageApprover activity;

    MessageApproverApproveListener(MessageApprover messageApprover) {
        activity = messageApprover;
    }

    @Override
    public void onClick(View v) {
        JSONObject jData;
        MobclickAgent.onEvent(activity, "MessageApprover", "批准申请");
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (activity.type == 101) {
                // Long.MIN_VALUE stands for no message id here, so no task starts.
                if (activity.messageId != Long.MIN_VALUE) {
                    new GrantPermissionTask2(activity, activity, activity.messageId).execute2();
                }
            } else if (activity.type == 501) {
                MobclickAgent.onEvent(activity, "623_MessageApprover",
                        "申请成为管理员-同意");
                if (!com.funambol.util.v.a(activity.extend)) {
                    // An unparseable extend or a missing applicant_id starts no task; the
                    // exception is only printed.
                    try {
                        jData = new JSONObject(activity.extend);
                        if (jData.has("applicant_id")) {
                            long userId = jData.getLong("applicant_id");
                            if (userId != Long.MIN_VALUE) {
                                new AdjustAccessTask(activity, activity, activity.calendarId, userId).execute2();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }
}
