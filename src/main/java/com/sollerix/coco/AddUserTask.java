/*
 * Sends one invite request in the background and reports the outcome on the invite screen. The
 * click listener executes it with the clicked button and the row position. postAddUser reads the
 * UserInfo2 stored as the button's tag and posts its user id with the screen's calendar id through
 * an authenticated POST, returning the raw response. handleResult maps the JSON state field to a
 * toast. On success it also flags the screen to return to the detail page, broadcasts a group-user
 * update and marks the row as added.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class AddUserTask extends DialogTask {
    Button button;
    UserInfo2 user;
    int position;
    final InviteUser activity;

    public AddUserTask(InviteUser activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * params must be {Button, Integer} in that order, because postAddUser casts them so; any other
     * shape throws ClassCastException on the background thread.
     */
    protected Object doInBackground(Object[] params) {
        return postAddUser(params);
    }

    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    protected void handleResult(String response) {
        super.onPostExecute(response);
        // A null response is treated as no network.
        if (response == null) {
            activity.showToast(R.string.no_network);
        } else
          try {
            JSONObject json = new JSONObject(response);
            String state = json.getString("state");
            if (state.equals("current-user")) {
              activity.showToast(R.string.calendar_invite_current_user);
            } else if (state.equals("existed")) {
              activity.showToast(R.string.calendar_invite_exist_user);
            } else if (state.equals("no-exist")) {
              activity.showToast(R.string.calendar_invite_no_exist);
            } else if (state.equals("ok")) {
                activity.showToast(R.string.calendar_invite_add_user_successfully);
              activity.shouldReturnToDetail = true;
                activity.sendBroadcast(new Intent("com.coco.action.group.user.update"));
                // position is the one saved by postAddUser, so the adapter must still hold the
                // same list for the right row to change.
                activity.adapter.markAdded(position);
            } else {
                activity.showToast(R.string.add_user_failed);
            }
          } catch (Exception e) {
            e.printStackTrace();
              activity.showToast(R.string.add_user_failed);
          }
    }
            protected String postAddUser(Object[] params) {
        this.button = ((Button)params[0]);
        this.user = ((UserInfo2)this.button.getTag());
        this.position = ((Integer)params[1]).intValue();
        List keyValues = new ArrayList();
        keyValues.add(new NameValuePair("userID", "" + this.user.userId));
              keyValues.add(new NameValuePair("calendarID", "" + activity.calendarId));
        return HttpRequestUtil.httpPostAuth(this.activity, "http://app.calendar.example/coco/addUser.do", keyValues);
    }

}
