/*
 * Background task that fetches one schedule for GroupSchedulePreviewActivity and drives the screen
 * from the JSON reply. doInBackground sends a GET for the schedule using the activity's calendarId
 * and scheduleUuid. onPostExecute stores the raw reply and builds a Schedule from it. If
 * prepareLayout succeeds, it copies the button, access and event fields into the activity, then
 * finds views and binds the schedule. A jumpUrl in the reply can then replace the screen with a
 * web view, while a missing state or bad JSON shows the error layout.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.R;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.view.RateDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleLoadTask extends DialogTask<Void, Void, String> {
    final GroupSchedulePreviewActivity activity;

    public ScheduleLoadTask(GroupSchedulePreviewActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setTitleRes(R.string.please_wait);
        setMessageRes(R.string.operating);
        setCancelable(false);
    }

    @Override
    protected String doInBackground(Void... params) {
        // calendarId and scheduleUuid must be set before execute, because they are read on the
        // background thread.
        String url = "http://schedule.example/schedule/getScheduleWithExtend.do?cid=" + String.valueOf(activity.calendarId) + "&uuid=" + activity.scheduleUuid;
        return HttpRequestUtil.httpGet(activity, url);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // When v.a flags the reply, only the no_network toast is shown, and scheduleJson keeps its
        // previous value.
        if (v.a(result)) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // The raw reply is kept before parsing so TitleBarClickListener can forward it to the
        // editor as the "json" extra, even if parsing fails later.
        activity.scheduleJson = result;
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("state")) {
                String state = object.getString("state");
                if (state.equals("ok")) {
                    if (object.has("schedule")) {
                        JSONObject scheduleObject = object.getJSONObject("schedule");
                        activity.schedule = new Schedule(scheduleObject);

                        // A false result from prepareLayout returns from the whole method, so none
                        // of the reply's other fields, jumpUrl included, are applied.
                        if (!activity.prepareLayout()) {
                            return;
                        }
                        activity.scheduleLayout.setVisibility(View.VISIBLE);
                        if (object.has("btnValue")) {
                            activity.activityName = object.getString("btnValue");
                        }
                        if (object.has("accessType")) {
                            // accessType becomes deleteMode; only the values 2 and 3 show the
                            // right button below.
                            activity.deleteMode = object.getInt("accessType");
                        }
                        if (object.has("btnUrl")) {
                            activity.activityUrl = object.getString("btnUrl");
                        }
                        // optLong yields 0 when eventId is absent or not a number.
                        activity.eventId = object.optLong("eventId");

                        activity.findLayoutViews();

                        if (activity.deleteMode == 2
                                || activity.deleteMode == 3) {
                            activity.rightButton.setVisibility(View.VISIBLE);
                        }
                        activity.bindSchedule();
                        // The rate dialog appears only when the launching intent carries "rate"
                        // set to true.
                        if(activity.getIntent().hasExtra("rate") && activity.getIntent().getBooleanExtra("rate", false)){
                            RateDialog.show(activity, null);
                        }
                    }
                    // jumpUrl is checked even when the reply had no schedule object, so a reply
                    // with state ok and a usable jumpUrl still opens the web view and finishes the
                    // activity.
                    if (object.has("jumpUrl")) {
                        activity.activityTag = object.getString("jumpUrl");
                        if(!v.a(activity.activityTag)){
                            Intent intent = new Intent(activity, HuodongWebView.class);
                            intent.putExtra("title", activity.getResources().getString(R.string.schedule_detail));
                            intent.putExtra("url", activity.activityTag);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                } else if (object.has("reason")) {
                    // A non-ok state with a reason shows the removed dialog; a non-ok state
                    // without one leaves the screen unchanged.
                    object.optString("reason", "显示错误");
                    activity.showRemovedDialog();
                }
            } else {
                // A reply with no state shows the error layout with the server's reason, or the
                // default text when no reason is given.
                activity.findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.error_text)).setText(object.optString("reason", "读取日程出错"));
            }
        } catch (JSONException e) {
            // Parse errors land here, including getters meeting a value of the wrong type, and
            // show the error layout with the default text.
            e.printStackTrace();
            activity.findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.error_text)).setText("读取日程出错");
        }
    }
}
