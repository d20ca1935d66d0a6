package com.sollerix.coco.groupcalendar;

import android.os.AsyncTask;

import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONObject;

/**
 * Raw AsyncTask: doInBackground and onPostExecute cast to String and forward to the typed methods
 * below.
 */
class LoadFollowersTask extends AsyncTask
{
  final GroupSchedulePreviewActivity activity;

  LoadFollowersTask(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity)
  {
    this.activity = paramGroupSchedulePreviewActivity;
  }

  protected String loadFollowersInBackground(String[] params)
  {
    StringBuilder localStringBuilder1 = new StringBuilder();
    localStringBuilder1.append("http://api.calendar.example/schedule/getFollowers.do");
    // The query sends scheduleId as cid, plus the schedule's uuid.
    localStringBuilder1.append("?cid=" + this.activity.scheduleId);
    localStringBuilder1.append("&uuid=" + activity.schedule.getUuid());

    String str1 = localStringBuilder1.toString();
    // Runs on the worker thread; a null reply is handled in onFollowersLoaded.
    String str2 = HttpRequestUtil.httpGet(this.activity, str1);
    return str2;
  }

  protected void onFollowersLoaded(String paramString){
    super.onPostExecute(paramString);
    if (paramString != null){
      try{
        StringBuilder localStringBuilder = new StringBuilder();
        JSONObject localJSONObject = new JSONObject(paramString);
        if (localJSONObject.getString("state").equalsIgnoreCase("ok")){
          this.activity.scheduleStore.fromJson(localJSONObject.toString());
          this.activity.parseFollowers(paramString);
          int i = this.activity.scheduleStore.getCount();
          if (i > 0){
            // Counts of 10000 or more show in units of ten thousand, rounded down: 25300 shows 2.
            if (i >= 10000){
              int j = i / 10000;
              this.activity.followerCountButton.setText(j + "万人已添加");
              return;
            }
            this.activity.followerCountButton.setText(i + "人已添加");
            return;
          }
          this.activity.followerCountButton.setText("还没有人添加");
          return;
        }
        this.activity.followerCountButton.setText("还没有人添加");
        return;
      }
      catch (Exception localException)
      {
        // A parse error only logs, and the button keeps its previous text.
        localException.printStackTrace();
        return;
      }
    }
    // A null reply shows the same none-added text as a non-ok state or a zero count.
    this.activity.followerCountButton.setText("还没有人添加");
  }

  @Override
  protected  Object doInBackground(Object[] params){
    return loadFollowersInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
  }

  @Override
  protected void onPostExecute(Object result) {
    onFollowersLoaded((String)result);
  }
}
