package com.sollerix.coco;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.swipe2refresh.OnRefreshListener;

class GroupCalendarLoadMoreListener implements OnRefreshListener {
    final SearchGroupCalendarActivity activity;

    GroupCalendarLoadMoreListener(SearchGroupCalendarActivity searchGroupCalendarActivity) {
        this.activity = searchGroupCalendarActivity;
    }


    @Override
    public void onRefresh()
    {
        // endMarker -1 is set by SearchCalendarTask when a page returned no data. In that case
        // pulling only stops the spinner and shows a toast.
        if(activity.endMarker == -1){
            activity.refreshLayout.setRefreshing(false);
            Toast.makeText(activity, "已无更多内容", Toast.LENGTH_SHORT).show();
        } else {

            activity.refreshLayout.setRefreshing(true);
            // page is sent as the page parameter, so it must be advanced before doSearch
            // builds the URL.
            activity.page++;
            activity.hideKeyboard();
            if (!activity.doSearch()) {
                // No task started (empty box or no network): the page stays and the spinner stops.
                activity.page--;
                activity.refreshLayout.setRefreshing(false);
            }
            if (activity.searchTag == 2) {
                MobclickAgent.onEvent(activity, "611_SearchGroupCalendarActivity_PV", "我加入的_上拉页面加载次数");
            }

        }

    }
}
