/*
 * Opens a screen for the schedule's location when the network is up, and otherwise shows a
 * no-network toast; both outcomes log an analytics event.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

class LocationClickListener implements View.OnClickListener {
    final SchedulePreviewActivity activity;

    LocationClickListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so neither location activity is started without a network.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // A location containing "@" goes to AMapNavigationActivity; any other text goes to
            // ScheduleFromWebLocationActivity with type "detail". Both receive the raw location
            // string under "location".
            if (activity.schedule.getLocation().contains("@")){
                Intent intent = new Intent(activity, AMapNavigationActivity.class);
                intent.putExtra("location", activity.schedule.getLocation());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ScheduleFromWebLocationActivity.class);
                intent.putExtra("location", activity.schedule.getLocation());
                intent.putExtra("type", "detail");
                activity.startActivity(intent);
            }
            MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "地理位置有网");
        } else {
            Toast.makeText(activity, R.string.alert_no_network, Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "地理位置无网");
        }
    }
}
