/*
 * Loads a group calendar's details from the server and applies them to the activity. onPreExecute
 * shows the activity's shared progress dialog, and doInBackground fetches the info for
 * activity.calendarId. onPostExecute parses the reply into activity.groupInfo, shows it, and may
 * show the hint overlay. Every path out of applyGroupInfo except full success calls loadBackground
 * with an empty string.
 */
package com.sollerix.coco.groupcalendar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.view.AlertDialogBuilder;

import org.json.JSONObject;

class GroupInfoLoadTask extends AsyncTask<String, String, String> {
    final GroupCalendarViewActivity activity;

    GroupInfoLoadTask(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    /**
     * A plain GET with the calendar id in the query; the raw response goes to onPostExecute
     * unparsed.
     */
    protected String loadGroupInfo(String... params) {
        String response;
        String url = "http://service.example/coco/groupCalendarInfo.do?cid=" + activity.calendarId;
        response = HttpRequestUtil.httpGet(activity, url);
        return response;
    }

    protected void applyGroupInfo(String response) {
        super.onPostExecute(response);
        // The dialog is dismissed before any parsing, so it closes on every outcome, including
        // errors.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (com.funambol.util.v.a(response)) {
            activity.loadBackground("");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
            String status = json.getString("state");
            if (!status.equals("ok")) {
                // Only the "error" state shows the deleted-calendar dialog; other non-ok states
                // fall through silently to the empty background.
                if (status.equals("error")) {
                    // The shared calendar was deleted; offer to leave the screen
                    new AlertDialogBuilder(activity.context)
                            .setTitle("提示")
                            .setMessage("此共享日历已被删除")
                            .setPositiveButton("退出", new GroupInfoErrorListener(this))
                            .create()
                            .show();
                }
                activity.loadBackground("");
                return;
            }
            // EventDetail is used as a holder: desc goes into location, background into the share
            // URL, access_type into count, enroll into note and isJoined into the all-day flag.
            activity.groupInfo = new EventDetail();
            if (json.has("title")) {
                activity.groupInfo.setTitle(json.getString("title"));
            }
            if (json.has("desc")) {
                activity.groupInfo.setLocation(json.getString("desc"));
            }
            if (json.has("background")) {
                activity.groupInfo.setShareUrl(json.getString("background"));
            }
            if (json.has("access_type")) {
                activity.groupInfo.setCount(json.getInt("access_type"));
            }
            if (json.has("enroll")) {
                activity.groupInfo.setNote(json.getString("enroll"));
            }
            if (json.has("isJoined")) {
                activity.groupInfo.setAllDay(json.getBoolean("isJoined"));
            }
            activity.showGroupInfo(activity.groupInfo);

            // Hints appear only when the activity's searchGuide flag is set and the access type is
            // not 365. hasRead comes from the message box for this calendar.
            if (activity.searchGuide
                    && activity.groupInfo != null
                    && activity.groupInfo.getCount() != 365) {
                View addBtnView = activity.findViewById(R.id.month_add_schedule);
                boolean hasRead = activity.messageBox.getStatus(activity.calendarId);
                GroupCalendarHints.setHints(activity, addBtnView, activity.groupMessageIcon,
                        activity.groupDetailView, activity, activity.groupInfo, hasRead);
            }
            return;
        } catch (Exception e) {
            Log.e("tag", "基本信息解析错误");
            e.printStackTrace();
        }
        activity.loadBackground("");
    }


    protected void reportProgress(String... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected String doInBackground(String... params) {
        return loadGroupInfo(params);
    }

    @Override
    protected void onPostExecute(String result) {
        applyGroupInfo(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once and kept on the activity, then reused with a fresh message on
        // later loads.
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
        }
        activity.progressDialog.setMessage(activity.getString(R.string.loading));
        activity.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        reportProgress(progress);
    }
}
