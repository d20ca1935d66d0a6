/*
 * Opens the tapped schedule search result: items with type 1 go to the system calendar with their
 * Schedule, any other type opens through ScheduleOpenUtils.openSchedule.
 */
package com.sollerix.coco.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.ScheduleOpenUtils;

class SearchScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final SearchScheduleFragment fragment;

    SearchScheduleItemClickListener(SearchScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MobclickAgent.onEvent(fragment.getActivity(), "610_SearchScheduleNoteListActivity", "个人、待办_搜索页_点击个人列表item");

        if(fragment.adapter.getScheduleItem(position).type == 1) //系统日程
        {
            ScheduleOpenUtils.openInSystemCalendar(fragment.getActivity(),
                    fragment.adapter.getScheduleItem(position).schedule);
        }
        else
        {
            // Only the item's endTime is passed, with null, 0L and Long.MIN_VALUE for the
            // remaining arguments.
            ScheduleOpenUtils.openSchedule(fragment.getActivity(),
                    fragment.adapter.getScheduleItem(position).endTime,
                    null, 0L, Long.MIN_VALUE);
        }
    }
}
