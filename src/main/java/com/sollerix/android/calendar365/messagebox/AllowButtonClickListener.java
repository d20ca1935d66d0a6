/*
 * Handles taps on a message row's allow button. It first marks the tapped message read in
 * whichever manager msgType selects and redraws the list. For a message still in accept type -1 it
 * then starts a background request: type 101 starts GrantPermissionTask with the message id, and
 * type 501 reads applicant_id from the message's extend JSON and starts SetAdminTask for the
 * message's calendar and that applicant. Both requests need a network, and a toast reports when
 * none is available.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;
import com.funambol.util.v;

import org.json.JSONException;
import org.json.JSONObject;

class AllowButtonClickListener implements View.OnClickListener {

    /**
     * The adapter and position are fixed when getView binds the button, so a click acts on
     * whatever message sits at that position in the current list.
     */
    final MessageAdapter adapter;
    final int position;

    AllowButtonClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message2 message = adapter.getMessage(position);
        if (!message.isRead()) {
            if (adapter.activity.msgType == 1) {
                MobclickAgent.onEvent(adapter.activity, "600_MsgActivity", "个人消息通过");
                adapter.activity.myMessageManager.markRead(message.getId(), true);
            } else if (adapter.activity.msgType == 2) {
                adapter.activity.groupMessageManager.setRead(message.getId(), true);
                MobclickAgent.onEvent(adapter.activity, "600_MsgActivity", "群组消息通过");
            }
            // The redraw makes the read styling (gray text, no red dot) show at once; a msgType
            // other than 1 or 2 marks nothing but still redraws.
            adapter.activity.adapter.notifyDataSetChanged();
        }
        // Only accept type -1 starts a request; both tasks set the accept type to 1 on success, so
        // the row stops offering the request.
        if (message.getAcceptType() == -1) {
            if (message.getType() == 101) {
                if (NetworkUtil.isNetworkAvailable(adapter.activity)) {
                    // An id equal to Long.MIN_VALUE is skipped without telling the user.
                    if (message.getId() != Long.MIN_VALUE)
                        new GrantPermissionTask(adapter.activity, adapter.activity, message.getId()).execute2();
                } else {
                    Toast.makeText(adapter.activity, R.string.no_network, Toast.LENGTH_LONG).show();
                }
            } else if (message.getType() == 501) {
                MobclickAgent.onEvent(adapter.activity, "623_MsgActivity", "申请成为管理员-通过");

                if (NetworkUtil.isNetworkAvailable(adapter.activity)) {
                    if (message.getCalendarId() != Long.MIN_VALUE) {
                        // The request starts only when v.a(...) returns false for the extend
                        // string and that string parses as JSON with applicant_id; a parse failure
                        // only prints the stack trace.
                        if (!com.funambol.util.v.a(message.getExtend())) {
                            try {
                                JSONObject jsonObject = new JSONObject(message.getExtend());
                                if (jsonObject.has("applicant_id")) {
                                    long userId = jsonObject.getLong("applicant_id");
                                    if (userId != Long.MIN_VALUE) {
                                        new SetAdminTask(adapter.activity, adapter.activity, message.getCalendarId(), userId, message.getId()).execute2();
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    Toast.makeText(adapter.activity, R.string.no_network, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
