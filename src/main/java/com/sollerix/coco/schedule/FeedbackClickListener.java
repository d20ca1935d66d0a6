/*
 * Serves both feedback buttons by view id: the mail button opens a composer with no recipient and
 * the app name as subject, and the QQ button hands off to the activity's openQqShare. A view with
 * any other id does nothing.
 */
package com.sollerix.coco.schedule;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.R;

/**
 * Feedback buttons of the web page's error view: write a mail, or open the QQ group.
 */
class FeedbackClickListener implements View.OnClickListener {
    final HuodongWebView activity;

    FeedbackClickListener(HuodongWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mail_feedback_btn) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            // With no app able to handle mailto:, startActivity throws, and that becomes a short
            // toast instead of a crash.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "没有可用的邮件应用", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.qq_feedback_btn) {
            // A false return from openQqShare is the only case that shows this toast.
            if (!activity.openQqShare(""))
                Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
