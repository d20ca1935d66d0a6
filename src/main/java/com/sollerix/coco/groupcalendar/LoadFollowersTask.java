/*
 * Background fetch of the people who added the previewed schedule, ending in the follower count
 * label on the preview activity. doInBackground copies its Object parameters into a String array
 * and builds a GET request from the activity's calendarId and the schedule's uuid. onPostExecute
 * passes the reply to onFollowersLoaded, which, on an ok state, feeds it to followerList and
 * parseFollowers and sets the label text.
 */
package com.sollerix.coco.groupcalendar;

import android.os.AsyncTask;

import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONObject;

class LoadFollowersTask extends AsyncTask
{
  final GroupSchedulePreviewActivity activity;

  LoadFollowersTask(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  protected String loadFollowersInBackground(String[] params)
  {
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append("http://api.calendar.example/schedule/getFollowers.do");
    // The query sends calendarId as cid, plus the schedule's uuid.
    urlBuilder.append("?cid=" + this.activity.calendarId);
    urlBuilder.append("&uuid=" + activity.schedule.getUuid());

    String url = urlBuilder.toString();
    return HttpRequestUtil.httpGet(this.activity, url);
  }

  protected void onFollowersLoaded(String response){
    super.onPostExecute(response);
    if (response != null){
      try{
        JSONObject json = new JSONObject(response);
        // The state is compared ignoring case, so "OK" and "ok" both count.
        if (json.getString("state").equalsIgnoreCase("ok")){
          this.activity.followerList.fromJson(json.toString());
          this.activity.parseFollowers(response);
          int followerCount = this.activity.followerList.getCount();
          if (followerCount > 0){
            // Counts of 10000 and up are shown in units of ten thousand, rounded down: 25300 gives
            // "2万人已添加".
            if (followerCount >= 10000){
              int tenThousands = followerCount / 10000;
              this.activity.followerCountButton.setText(tenThousands + "万人已添加");
              return;
            }
            this.activity.followerCountButton.setText(followerCount + "人已添加");
            return;
          }
          // A null reply, a non-ok state and a zero count all fall back to the no-one-added text;
          // a parse error leaves the label as it was.
          this.activity.followerCountButton.setText("还没有人添加");
          return;
        }
        this.activity.followerCountButton.setText("还没有人添加");
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
    this.activity.followerCountButton.setText("还没有人添加");
  }

  @Override
  protected  Object doInBackground(Object[] params){
    // Arrays.copyOf with String[].class throws ArrayStoreException if any parameter is not a
    // String.
    return loadFollowersInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
  }

  @Override
  protected void onPostExecute(Object result) {
    onFollowersLoaded((String)result);
  }
}
