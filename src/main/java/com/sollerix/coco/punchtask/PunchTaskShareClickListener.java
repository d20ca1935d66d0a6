/*
 * Shares a summary of all the user's punch tasks. It joins the task ids and check-date counts into
 * two comma-separated strings in the same order and URL-encodes the nickname. It saves a bundled
 * share image through BitmapUtils2 and opens ShareActivity with the link, fixed title and content
 * texts, and the image. An empty task list shows a prompt instead, and an analytics event is
 * logged before the share is built.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.utils.BitmapUtils2;

import java.net.URLEncoder;

class PunchTaskShareClickListener implements View.OnClickListener {
    final PunchTaskActivity activity;

    PunchTaskShareClickListener(PunchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.taskList == null
                || this.activity.taskList.size() <= 0) {
            Toast.makeText(this.activity, "您还没有任务，请先添加任务", Toast.LENGTH_LONG).show();
            return;
        }

        MobclickAgent.onEvent(this.activity, "623_PunchTaskActivity", "我的任务分享");
        try {
            int taskCount = this.activity.taskList.size();
            String ids = "";
            String days = "";
            // Null tasks are skipped in both strings, so ids and days stay aligned. Tasks 5 and 9
            // with 3 and 7 dates give ids "5,9" and days "3,7".
            for (int i = 0; i < taskCount; i++) {
                TaskItem taskItem = this.activity.taskList.get(i);
                if (taskItem == null) {
                    continue;
                }
                if (ids.length() == 0) {
                    ids = String.valueOf(taskItem.getId());
                    // A task with null checkedDays throws here, and the catch below ends the share
                    // with a failure message.
                    days = String.valueOf(taskItem.getCheckDates().size());
                } else {
                    ids += ("," + taskItem.getId());
                    days += ("," + taskItem.getCheckDates().size());
                }
            }
            // When v.a returns true for either string, the click ends without a message.
            if (v.a(ids) || v.a(days)) {
                return;
            }
            String nick = new AccountManager(this.activity).getAccount().getNickname();
            String encodedNick = URLEncoder.encode(nick, "UTF-8");
            Bitmap shareImage = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.punch_share_icon);
            String imageUrl = BitmapUtils2.saveShareImage(this.activity, shareImage);
            // The check counts go in as keep and the encoded nickname as n, in the same order as
            // the ids.
            String link = "http://www.calendar.example/task/action/list.html?id=" + ids + "&keep=" + days + "&n=" + encodedNick;
            String content = "坚持每日任务，我已走上了优秀的不归路，你还不来吗？";
            String title = "想不到我坚持了这么多天了……";
            String weiboContent = "坚持每日任务，我已走上了优秀的不归路，你还不来吗？";

            Intent intent = new Intent();
            intent.putExtra("link", link);
            intent.putExtra("content", content);
            intent.putExtra("title", title);
            intent.putExtra("weibo_content", weiboContent);
            intent.putExtra("image", imageUrl);
            intent.setClass(this.activity, ShareActivity.class);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure prints a stack trace and shows a short failure message.
            e.printStackTrace();
            Toast.makeText(this.activity, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

}
