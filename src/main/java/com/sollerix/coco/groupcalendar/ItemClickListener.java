/*
 * Logs an analytics event and opens the preview of a tapped schedule row. getItem maps the tapped
 * position back to its DayGroup or ScheduleItem, and header taps or null results are ignored.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.infolist.ScheduleItem;

class ItemClickListener implements AdapterView.OnItemClickListener{
    final GroupAllScheduleList activity;

    ItemClickListener(GroupAllScheduleList activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MobclickAgent.onEvent(activity, "5'9_GroupAllScheduleList", "打开日程");
        GroupListAdapter scheduleListAdapter = activity.scheduleAdapter;
        Object item = scheduleListAdapter.getItem(position);
        if(item != null && item instanceof ScheduleItem){
            ScheduleItem schedule = (ScheduleItem)item;
            activity.openSchedulePreview(schedule);
        }
    }
}
