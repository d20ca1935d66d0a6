/*
 * Item-click handler for the schedule list. It logs an analytics event, looks up the adapter item
 * at the clicked position, and opens it through GroupSingleScheduleList.openSchedule when it is a
 * ScheduleItem.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.infolist.ScheduleItem;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupSingleScheduleList list;

    ItemClickListener2(GroupSingleScheduleList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MobclickAgent.onEvent(list, "5'9_GroupSingleScheduleList", "打开日程");
        Object object = list.adapter.getItem(position);
        // Rows that are not a ScheduleItem, null items included, do nothing.
        if (object != null && object instanceof ScheduleItem) {
            ScheduleItem item = (ScheduleItem) object;
            list.openSchedule(item);
        }
    }
}
