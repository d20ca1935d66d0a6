/*
 * Gets a share link for the previewed schedule and opens the share screen with it. In the
 * background it waits while the stored schedule's sync state is n, then posts the uuid and
 * calendar id to the share endpoint. On the UI thread, a response with state ok supplies url,
 * title and desc, which go into a ShareActivity intent together with the saved invite bitmap. Any
 * other outcome shows a failure toast.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.share.ShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ShareInviteTask extends DialogTask<String,String,String> {
    final SchedulePreviewActivity activity;
    final Bitmap bitmap;

    ShareInviteTask(SchedulePreviewActivity activity, Context context, Bitmap bitmap) {
        super(context);
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override protected String doInBackground(String... unused) {
        ScheduleDao dao = new ScheduleDao(activity);
        // The schedule is re-read from the database every 500 ms, so a sync state written
        // elsewhere becomes visible to the loop.
        Schedule stored = dao.getScheduleById(activity.schedule.getScheduleId());
        // The sync runs only online, so the wait ends offline and the post below fails as offline.
        while("n".equals(stored.getSyncState()) && NetworkUtil.isNetworkAvailable(activity)) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            stored=dao.getScheduleById(activity.schedule.getScheduleId());
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uuid", activity.schedule.getUuid()));
        // Concatenating with an empty string turns the numeric calendar id into text.
        params.add(new NameValuePair("cid", ""+activity.schedule.getCalendarId()));

        return HttpRequestUtil.httpPostAuth(activity, "http://api.calendar-app.example/schedule/shareScheduleToWeixin.do", params);
    }

    @Override protected void onPostExecute(String result) {
        // The superclass handler runs in every branch, after the toast or after the share screen
        // is started.
        if(result==null) {
            Toast.makeText(activity, "操作失败！", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws if url, title or desc is missing; the catch below then shows
                // the same failure toast.
                if(json.getString("state").equalsIgnoreCase("ok")) {
                    String url = json.getString("url");
                    String title = json.getString("title");
                    String desc = json.getString("desc");
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("content", desc);
                    intent.putExtra("link", url);
                    intent.putExtra("isEvent", false);
                    intent.putExtra("header", "分享个人日程");
                    intent.putExtra("channel", 0);
                    intent.putExtra("purpose", "invite");
                    intent.setClass(activity, ShareActivity.class);
                    // The bitmap is saved through saveShareImage first, and the extra carries
                    // whatever that call returns.
                    intent.putExtra("image", BitmapUtils2.saveShareImage(activity,bitmap));
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            } catch(Exception e) {
                Toast.makeText(activity, "操作失败！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
