/*
 * Switches the group calendar shown by the fragment's adapter to the one at the tapped row.
 */
package com.sollerix.coco.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.groupcalendar.entities.MyGroupCalendarItem;

class MyGroupItemClickListener implements AdapterView.OnItemClickListener {
    final MyGroupFragment fragment;

    MyGroupItemClickListener(MyGroupFragment myGroupFragment) {
        this.fragment = myGroupFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no calendars loaded the tap is ignored and nothing is logged; otherwise position
        // indexes calendars directly, so the rows must match that list one to one.
        if (fragment.calendars != null) {
            final MyGroupCalendarItem item = (MyGroupCalendarItem) fragment.calendars.get(position);
            fragment.adapter.switchCalendar(item);
            MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_REG", "日历点击");
        }
    }
}
