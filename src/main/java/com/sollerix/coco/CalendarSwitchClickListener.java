/*
 * Handles a tap on one calendar's switch. It flips the entry's display flag in memory and in
 * CalendarSelection storage, then logs an analytics event. It refreshes the list so the switch
 * image follows the new flag, and broadcasts the schedule-update action so listeners of that
 * action can reload.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.system.calendar.preference.CalendarEntry;
import com.sollerix.android.system.calendar.preference.CalendarSelection;

class CalendarSwitchClickListener implements View.OnClickListener {
    final CalendarListAdapter adapter;
    final CalendarEntry calendar;

    CalendarSwitchClickListener(CalendarListAdapter adapter, CalendarEntry calendar) {
        this.adapter = adapter;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {

        CalendarSelection calendarSelection = new CalendarSelection(adapter.activity);

        boolean display = calendar.display;
        if (!display) {
            display = true;
        } else {
            display = false;
        }
        calendar.display = display;
        // The in-memory flag is set before the list is refreshed, so notifyDataSetChanged below
        // redraws from the entry that is already flipped.
        calendarSelection.setCalendarDisplay(calendar.id, display);

        if (display) {
            MobclickAgent.onEvent(adapter.activity, "621_SystemCalendarChoose", "item-开");
        } else {
            MobclickAgent.onEvent(adapter.activity, "621_SystemCalendarChoose", "item-关");
        }

        // The adapter is fetched again from the activity's ListView rather than taken from the
        // field, and is then told the data changed.
        ListView listView = (ListView) adapter.activity.findViewById(R.id.system_calendar_listview);
        CalendarListAdapter calendarListAdapter = (CalendarListAdapter) listView.getAdapter();
        calendarListAdapter.notifyDataSetChanged();

        adapter.activity.sendBroadcast(new Intent("coco.action.schedule.update"));
    }
}
