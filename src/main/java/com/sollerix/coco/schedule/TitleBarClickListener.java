/*
 * Routes title bar clicks on the preview screen by view id. The right button opens the delete
 * dialog, the left button closes the screen, and the second right button opens the editor for this
 * schedule. Other ids take no action.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.R;
import com.zhuge.analysis.stat.ZhugeSDK;

class TitleBarClickListener implements View.OnClickListener{
    final SchedulePreviewActivity activity;

    TitleBarClickListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        switch(v.getId()) {
            case R.id.title_right_button:
                activity.showDeleteDialog();
                break;
            case R.id.title_left_button:
                activity.finish();
                MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "返回");
                break;
            // The editor receives the schedule id and the occurrence start time and is started for
            // a result, so the preview can react when it returns; overridePendingTransition(0, 0)
            // turns off the switch animation.
            case R.id.title_right_button2:
                Intent i = new Intent(activity, AllEdit.class);
                i.putExtra("type", "schedule");
                i.putExtra("id", activity.schedule.getScheduleId());
                i.putExtra("REPEAT_START_TIME", activity.repeatStartTime);
                activity.startActivityForResult(i, 133);
                activity.overridePendingTransition(0, 0);
                MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "编辑");
                ZhugeSDK.getInstance().track(activity, "611_日程编辑");

                break;
        }
    }
}
