/*
 * Builds and opens a share for one task. runInBackground fetches share info for the task id.
 * onPostExecute joins the reply's base link with the task id, the screen's date, the user's
 * nickname, the shown keep count, the average days and the indices of the checked days. It then
 * starts ShareActivity with link, title, content and image extras. An exception while building,
 * such as an unparseable reply, shows a failure toast instead of opening the share.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

class PunchCardShareInfoTask extends DialogTask<Void, Void, String> {
    final PunchCardResultActivity activity;

    public PunchCardShareInfoTask(PunchCardResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected String runInBackground(Void... params) {
        String url = "http://api.calendar.example/task/getShareInfo.do?id=" + Uri.encode(Long.toString(this.activity.taskItem.getId()));
        return HttpRequestUtil.httpGet(this.activity, url);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        StringBuilder link = new StringBuilder();
        Intent intent = new Intent();

        // The date comes from the activity's calendar, not from the current clock.
        Calendar today = this.activity.getCalendar();
        Date d = new Date();
        d.setTime(today.getTimeInMillis());
        int year = today.get(Calendar.YEAR);
        // Calendar months start at 0, so March reads as 2 and becomes 3.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        String dateString = DateUtils.padTwoDigits(year) + "-" + DateUtils.padTwoDigits(month) + "-" + DateUtils.padTwoDigits(day);

        // comma-separated indices of the checked days among the 14 shown
        StringBuilder sourceDays = new StringBuilder();
        // The loop reads checkedDays[0] through checkedDays[13], so the array needs at least 14
        // entries. For example, days 0, 3 and 13 checked give "0,3,13".
        for (int i = 0; i < 14; i++) {
            if (this.activity.checkedDays[i]) {
                sourceDays.append(Integer.toString(i));
                sourceDays.append(",");
            }
        }
        // The trailing comma is dropped. With no checked days, the value is a single space rather
        // than empty.
        if (sourceDays.length() > 0) {
            sourceDays.setLength(sourceDays.length() - 1);
        } else if (sourceDays.length() == 0) {
            sourceDays.append(" ");
        }

        AccountManager accountManager = new AccountManager(this.activity);
        String nick = accountManager.getAccount().getNickname();

        try {
            JSONObject ret = new JSONObject(result);
            // When the state is not "ok" or there is no link, link stays empty and ShareActivity
            // still opens with an empty link and no title, content or image extras.
            if (ret.has("state") && ret.getString("state").equals("ok") && ret.has("link")) {
                String baseLink = ret.getString("link");
                link.append(baseLink);
                link.append("?tasks=");
                link.append(String.valueOf(this.activity.taskItem.getId()));
                link.append("&date=");
                link.append(dateString);
                link.append("&nick=");
                // URLEncoder with UTF-8 turns spaces into "+" and non-ASCII characters into
                // percent escapes. An encoding exception would land in the catch below.
                link.append(URLEncoder.encode(nick, "UTF-8"));
                link.append("&keep=");
                // The keep value is read from countView's text, so it includes a check made
                // earlier on this screen.
                link.append(activity.countView.getText().toString());
                link.append("&average=");
                link.append(Integer.toString(this.activity.taskItem.getAverageInsistDays()));
                link.append("&source=");
                link.append(sourceDays.toString());
                if (ret.has("title")) {
                    intent.putExtra("title", ret.getString("title"));
                }
                if (ret.has("content")) {
                    intent.putExtra("content", ret.getString("content"));
                }
                if (ret.has("image")) {
                    intent.putExtra("web_image", ret.getString("image"));
                }
            }
            intent.putExtra("link", link.toString());

            intent.setClass(this.activity, ShareActivity.class);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
