/*
 * Asks the server whether the calendar name and introduction contain blocked words before the
 * group is submitted. runInBackground joins both texts with no separator and sends them as one
 * URL-encoded query value. On state "ok", dismissDialog calls activity.submitGroup(); on
 * "invalid", it shows the flagged words in an alert. An empty reply or unparsable JSON shows a
 * network-error toast.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.view.AlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class SensitiveWordCheckTask2 extends DialogTask<Void, Void, String> {
    final CalendarGroupCreate activity;

    public SensitiveWordCheckTask2(CalendarGroupCreate activity, Context context) {
        super(context);
        this.activity = activity;
        setMessageRes(R.string.please_wait);
    }
    @Override
    protected String runInBackground(Void... params) {
        // Uri.encode percent-escapes spaces and non-ASCII characters, so Chinese text reaches the
        // server intact.
        String url = "http://groups.example/group/checkSensitiveWord.do?content=" + Uri.encode(activity.nameEdit.getText().toString() + activity.introEdit.getText().toString());
        return HttpRequestUtil.httpGet(activity, url);
    }


    @Override
    protected void dismissDialog(String response) {
        super.dismissDialog(response);
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("state")) {
                    String state = jsonObject.getString("state");
                    if (state.equalsIgnoreCase("ok")) {
                        activity.submitGroup();
                    } else if (state.equalsIgnoreCase("invalid")) {
                        if (jsonObject.has("sensitive") && jsonObject.getString("sensitive") != null) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                            // The first and last characters of the sensitive value are dropped, so
                            // "[ab]" is shown as ab. A prompt to edit and resubmit follows it.
                            builder.setTitle(R.string.include_sensitive_words)
                                    .setMessage(jsonObject.getString("sensitive").substring(1, jsonObject.getString("sensitive").length() - 1) + "\n\n请您修改后重新提交")
                            .setPositiveButton(R.string.alert_dialog_ok, new SensitiveWordDialogListener(this))
                            .create().show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.net_error_try_later), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.net_error_try_later), Toast.LENGTH_SHORT).show();
        }
    }
}
