/*
 * Opens ScheduleNoteListActivity from MyListFragment and reports the tap to both Umeng and Zhuge;
 * no result is expected back, so plain startActivity is used.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.ScheduleNoteListActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

class ScheduleListClickListener implements View.OnClickListener {

    final MyListFragment fragment;

    ScheduleListClickListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent infoList = new Intent(fragment.getActivity(), ScheduleNoteListActivity.class);
        fragment.startActivity(infoList);
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyListFragment", "进日程列表");
        // Zhuge receives only an event name here, with no property object.
        ZhugeSDK.getInstance().track(fragment.getActivity(), "611_全部日程/待办入口点击");
    }
}
