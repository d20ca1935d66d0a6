/*
 * Fetches the detail of one group message for GroupMsgResponse and fills that activity's views.
 * doInBackground builds a GET request from activity.messageId and activity.responseType through
 * loadDetailInBackground. onPostExecute hands the response text to showDetail. A state of ok
 * reveals the content and button and copies logo, title, desc, button, bartext and subtitle into
 * the views. Any other state with a reason shows the no-apply layout instead.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Context;
import android.view.View;

import com.funambol.util.v;
import com.sollerix.coco.utils.DialogAsyncTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MsgDetailTask extends DialogAsyncTask<Void, Void, String> {

    final GroupMsgResponse activity;

    MsgDetailTask(GroupMsgResponse groupMsgResponse, Context context) {
        super(context);
        activity = groupMsgResponse;
    }

    /**
     * Returns the raw response text from HttpRequestUtil.httpGet; showDetail does the parsing.
     */
    protected String loadDetailInBackground(Void params[]) {
        String url = (new StringBuilder())
                .append("https://app-server.example/")
                .append("message/getMsgDetail.do?")
                .append("id=")
                .append(activity.messageId)
                .append("&type=")
                .append(activity.responseType)
                .toString();
        return HttpRequestUtil.httpGet(activity, url);
    }

    protected void showDetail(String result) {
        // The base class's post-execute handling runs before any view is changed.
        super.onPostExecute(result);
        // When v.a(result) returns true, no view is changed.
        if (!v.a(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("state")) {
                    String state = json.getString("state");
                    if (!v.a(state) && state.equals("ok")) {
                        // Container and button are shown before the optional fields are read. A
                        // JSONException in a later field still leaves them visible, with the
                        // earlier fields filled.
                        activity.layoutContainer.setVisibility(View.VISIBLE);
                        activity.toViewButton.setVisibility(View.VISIBLE);
                        if (json.has("logo")) {
                            String logo = json.getString("logo");
                            // The logo goes to loadLogo whatever its value. The text fields below
                            // are applied only when v.a returns false for them.
                            activity.loadLogo(logo);
                        }
                        if (json.has("title")) {
                            String title = json.getString("title");
                            if (!v.a(title)) {
                                activity.titleView.setText(title);
                            }
                        }
                        if (json.has("desc")) {
                            String desc = json.getString("desc");
                            if (!v.a(desc)) {
                                activity.desView.setText(desc);
                            }
                        }
                        if (json.has("button")) {
                            String button = json.getString("button");
                            if (!v.a(button)) {
                                activity.toViewButton.setText(button);
                            }
                        }
                        if (json.has("bartext")) {
                            String bartext = json.getString("bartext");
                            if (!v.a(bartext)) {
                                activity.welcomeTitleView.setText(bartext);
                            }
                        }
                        if (json.has("action")) {
                            // getInt throws for a non-numeric action, which ends parsing before
                            // subtitle.
                            int action = json.getInt("action");
                        }
                        if (json.has("subtitle")) {
                            String subtitle = json.getString("subtitle");
                            if (!v.a(subtitle)) {
                                activity.userCountView.setText(subtitle);
                            }
                        }
                    } else if (json.has("reason")) {
                        // optString falls back to an empty string. The reason is shown only when
                        // v.a returns false for it, and the content and button are then hidden.
                        String reason = json.optString("reason", "");
                        if (!v.a(reason)) {
                            activity.noApplyLayout.setVisibility(View.VISIBLE);
                            activity.midTextView.setText(reason);
                            activity.layoutContainer.setVisibility(View.GONE);
                            activity.toViewButton.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadDetailInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showDetail(result);
    }
}
