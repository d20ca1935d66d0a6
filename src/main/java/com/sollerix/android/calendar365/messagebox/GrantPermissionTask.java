/*
 * Sends the grant request for one message in the background as a DialogTask. grantPermission posts
 * the message id and the screen width and height with httpPostAuth and counts the call a success
 * only if the reply is JSON whose state equals ok, ignoring case. On success onPostExecute sets
 * that message's accept type to 1 in groupMessageManager, which turns the row's button into its
 * handled label, and redraws the list; any other outcome shows the failure toast.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.coco.CocoApp;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GrantPermissionTask extends DialogTask<Void, Void, Boolean> {

    final MsgActivity activity;
    long messageId;

    public GrantPermissionTask(MsgActivity activity, Context context, long messageId) {
        super(context);

        this.activity = activity;
        this.messageId = messageId;

        setMessageRes(R.string.searching_calendar_apply_to_join);

    }


    private boolean grantPermission() {
        boolean result = false;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("messageID", String.valueOf(messageId)));
        params.add(new NameValuePair("w", String.valueOf(CocoApp.screenWidth)));
        params.add(new NameValuePair("h", String.valueOf(CocoApp.screenHeight)));
        String response = HttpRequestUtil.httpPostAuth(activity, "https://api.example/coco/grantPermission.do", params);
        // A null or empty reply, a missing state key, any other state or unparsable JSON all leave
        // result false.
        if (response != null && !response.equals("")) {
            try {
                JSONObject joResponse = new JSONObject(response);
                if (joResponse.has("state")) {
                    String state = joResponse.getString("state");
                    if (state != null && state.equalsIgnoreCase("ok"))
                        result = true;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return grantPermission();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result != null && result) {
            // The update goes to groupMessageManager whatever the activity's current msgType is.
            activity.groupMessageManager.setAcceptType(messageId, 1);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, R.string.grantsuccessfully, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.grantfailed, Toast.LENGTH_SHORT).show();
        }
    }
}
