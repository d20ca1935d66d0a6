/*
 * Sends a request to join one calendar, with a verification message, and reports the outcome.
 * applyToJoin posts the calendar id and message with auth and reads the JSON state. The Boolean it
 * returns is what dismissDialog branches on. On success it shows a confirmation dialog, relabels
 * and disables the floating join button, and shows a toast; on failure it only shows a toast.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyToJoinTask extends DialogTask<Void, Void, Boolean> {
    final GroupCalendarViewActivity activity;

    public ApplyToJoinTask(GroupCalendarViewActivity activity, Context context, long calendarId,
                           String verifyMessage) {
        super(context);
        this.activity = activity;
        this.calendarId = calendarId;
        this.verifyMessage = verifyMessage;
        // The loading message is set here in the constructor, before the task is executed.
        setMessageRes(R.string.searching_calendar_apply_to_join);
    }

    long calendarId;
    String verifyMessage;

    /**
     * Returns true only when the response parses as JSON with a "state" equal to "ok" ignoring
     * case, so "OK" also counts. A null or empty response, any other state, or a JSON error gives
     * false.
     */
    private boolean applyToJoin() {
        boolean result = false;

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("calendarID", String.valueOf(calendarId)));
        params.add(new NameValuePair("verifyMsg", verifyMessage));
        String url = "http://service.example/coco/applyPermission.do";
        String response = HttpRequestUtil.httpPostAuth(activity, url, params);
        if (response != null && !response.equals("")) {
            JSONObject json;
            try {
                json = new JSONObject(response);
                if (json.has("state") && json.getString("state").equalsIgnoreCase("ok")) {
                    result = true;
                }
            } catch (JSONException e) {
                // Parse errors are logged and fall through to the false result.
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        return applyToJoin();
    }

    @Override
    protected void dismissDialog(Boolean result) {
        super.dismissDialog(result);

        if (result) {
            new AlertDialogBuilder(activity.context)
                    .setMessage("你的申请已经发送给管理员，请耐心等待。")
                    .setMessageColor(Color.parseColor("#464b4f"))
                    .setMessageTextSize(18)
                    .setPositiveButton("知道了", null)
                    .create()
                    .show();

            // Disabling the button stops a second application for the same calendar from this
            // screen.
            activity.floatJoinBtn.setText("已申请");
            activity.floatJoinBtn.setEnabled(false);
            Toast.makeText(
                    activity,
                    activity.getString(R.string.searching_calendar_apply_successfully),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.searching_calendar_apply_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
