/*
 * Click handler on the preview's location field that first logs an analytics event. When a network
 * is available, it opens a screen for the schedule's location string; without a network it only
 * shows a toast.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.schedule.AMapNavigationActivity;
import com.sollerix.coco.schedule.ScheduleFromWebLocationActivity;
import com.sollerix.coco.utils.NetworkUtil;

class LocationClickListener implements View.OnClickListener {
    final GroupSchedulePreviewActivity activity;

    LocationClickListener(GroupSchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_GroupSchedulePreviewActivity", "点击位置信息查看定位点");
        if(NetworkUtil.isNetworkAvailable(activity)){
            // A location containing "@" goes to AMapNavigationActivity, and any other text goes to
            // ScheduleFromWebLocationActivity with type "detail". Both receive the raw string in
            // the "location" extra. getLocation must not return null here, or contains throws.
            if(activity.schedule.getLocation().contains("@")){
                Intent intent = new Intent(activity, AMapNavigationActivity.class);
                intent.putExtra("location", activity.schedule.getLocation());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ScheduleFromWebLocationActivity.class);
                intent.putExtra("location", activity.schedule.getLocation());
                intent.putExtra("type","detail");
                activity.startActivity(intent);
            }
        }else{
            Toast.makeText(activity, R.string.alert_no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
