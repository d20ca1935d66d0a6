/*
 * Click handler shared by the preview's title-bar buttons. The left button closes the activity.
 * The second right button logs an analytics event and opens GroupScheduleActivity in edit mode
 * with the schedule id, the raw reply stored by ScheduleLoadTask and the image list. It then
 * finishes the preview without a transition animation.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.schedule.GroupScheduleActivity;

class TitleBarClickListener implements View.OnClickListener {
    final GroupSchedulePreviewActivity activity;

    TitleBarClickListener(GroupSchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                activity.finish();
                break;
            case R.id.title_right_button2: {
                MobclickAgent.onEvent(activity, "600_GroupSchedulePreviewActivity",
                        "编辑");
                Intent intent = new Intent(activity, GroupScheduleActivity.class);
                intent.putExtra("type", "schedule");
                intent.putExtra("id", activity.schedule.getScheduleId());
                // scheduleJson is whatever ScheduleLoadTask last stored, and it may be null if no
                // reply has arrived yet.
                intent.putExtra("json", activity.scheduleJson);
                intent.putExtra("img", activity.images);
                // FLAG_ACTIVITY_FORWARD_RESULT passes any result the preview was asked to return
                // on to the editor; this matters because the preview finishes right away.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                // second_editor is set only when followerList holds at least one entry.
                if (activity.followerList.getCount() > 0)
                    intent.putExtra("second_editor", true);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                break;

            }
            default:
                break;
        }
    }
}
