/*
 * Supplies the seven weekday cells of the alarm-setting screen's grid. A cell's position is the
 * weekday index used in the activity's selectedDays, and its background shows whether that day is
 * selected.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollerix.coco.R;

public class WeekAdapter extends BaseAdapter {

    final PunchTaskSetAlarmAcitvity activity;
    private LayoutInflater inflater;
    private String[] weekNames;

    public WeekAdapter(PunchTaskSetAlarmAcitvity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        // The week_times array must hold at least seven names, or getWeekName throws
        // ArrayIndexOutOfBoundsException for the later positions.
        weekNames = context.getResources().getStringArray(R.array.week_times);
    }

    public String getWeekName(int week) {
        return weekNames[week];
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Items are the weekday names, and item ids are their positions.
        return getWeekName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekViewHolder holder = null;
        if (convertView == null) {
            holder = new WeekViewHolder(this);
            convertView = inflater.inflate(R.layout.task_alarm_select_grid_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (WeekViewHolder) convertView.getTag();
        }
        // Text and background are set on every bind, because a recycled cell may still show
        // another day's name and state.
        holder.label.setText(getWeekName(position));
        if (activity.selectedDays[position]) {
            convertView.setBackgroundResource(R.drawable.punch_task_alarm_time_item_selected_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.punch_task_alarm_time_item_bg);
        }
        return convertView;
    }
}
