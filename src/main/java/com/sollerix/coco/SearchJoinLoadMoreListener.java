package com.sollerix.coco;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.swipe2refresh.OnRefreshListener;

class SearchJoinLoadMoreListener implements OnRefreshListener {
    final SearchJoinGroupSchedule activity;

    SearchJoinLoadMoreListener(SearchJoinGroupSchedule searchJoinGroupSchedule) {
        this.activity = searchJoinGroupSchedule;
    }


    @Override
    public void onRefresh()
    {
        if(activity.endMarker == -1){
            activity.refreshLayout.setRefreshing(false);
            Toast.makeText(activity, "已无更多内容", Toast.LENGTH_SHORT).show();
        } else {

            activity.refreshLayout.setRefreshing(true);
            activity.hideKeyboard();
            // page is advanced before doSearch so the following request asks for the next page.
            activity.page++;
            if (!activity.doSearch()) {
                // No task started (empty box or no network): the page stays and the spinner stops.
                activity.page--;
                activity.refreshLayout.setRefreshing(false);
            }
            // The load count is logged only when searchTag is 1.
            if (activity.searchTag == 1) {
                MobclickAgent.onEvent(activity, "611_SearchJoinGroupSchedule_PV", "我加入的_上拉页面加载次数");
            }

        }

    }
}
