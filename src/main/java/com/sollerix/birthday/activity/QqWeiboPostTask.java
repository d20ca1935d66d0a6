/*
 * Background task that posts blessing text to a QQ Weibo endpoint and reports the outcome.
 * doInBackground sends the first argument as the content parameter through an authenticated POST;
 * onPostExecute shows a success or failure toast on the UI thread and finishes the activity.
 */
package com.sollerix.birthday.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

class QqWeiboPostTask extends AsyncTask<String, Void, String> {
    final SendBlessingActivity activity;

    QqWeiboPostTask(SendBlessingActivity sendBlessingActivity) {
        activity = sendBlessingActivity;
    }

    /**
     * Only content[0] is sent, so execute must be given at least one string; extra arguments are
     * ignored.
     */
    protected String postToQqWeibo(String content[]) {
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.add(new NameValuePair("content", content[0]));
        String result = HttpRequestUtil.httpPostAuth(activity, "http://www.app.example/qt/weibo.do", paramList);
        // A null response becomes an empty string, so showPostResult can call contains safely and
        // reports failure.
        if (result == null) {
            result = "";
            LogUtil.printConsole("result = " + result);
        }
        return result;
    }

    protected void showPostResult(String result) {
        // Success is any response containing the substring ok, anywhere in the body.
        if (!result.contains("ok")) {
            Toast.makeText(activity, R.string.release_failed, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.release_succeed, Toast.LENGTH_LONG).show();
            MobclickAgent.onEvent(activity, "BirthdayBless", "Bless by qq weibo");
        }
        // The blessing screen finishes whether the post succeeded or failed.
        activity.finish();
    }

    @Override
    protected String doInBackground(String... content) {
        return postToQqWeibo(content);
    }

    @Override
    protected void onPostExecute(String result) {
        showPostResult(result);
    }
}
