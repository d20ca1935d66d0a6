/*
 * Swipe refresh handler that loads the next page of users on the remind screen. It stops the
 * spinner and shows a toast when the network is down, when the hasMore flag is false, or when
 * nextIndex is zero or less; otherwise a ScheduleUserLoadTask fetches more.
 */
package com.sollerix.coco.schedule;

import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.swipe2refresh.OnRefreshListener;

class LoadMoreRefreshListener implements OnRefreshListener {
    final ScheduleRemindAcriviry activity;

    LoadMoreRefreshListener(ScheduleRemindAcriviry activity) {
        this.activity = activity;
    }

    @Override public void onRefresh() {
        if(!NetworkUtil.isNetworkAvailable(activity)) {
            activity.refresher.setRefreshing(false);
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // hasMore and nextIndex are static, so every instance of the screen shares them.
        if(!ScheduleRemindAcriviry.hasMore || ScheduleRemindAcriviry.nextIndex<=0) {
            activity.refresher.setRefreshing(false);
            Toast.makeText(activity, "已加载全部内容", Toast.LENGTH_SHORT).show();
            return;
        }


        new ScheduleUserLoadTask(activity, activity).execute2();
    }
}
