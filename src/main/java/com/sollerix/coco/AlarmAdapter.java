/*
 * Supplies a list of alarm time options to an AdapterView, with one row per string in a resource
 * array chosen by the selection's allDay flag. Each row shows the time text and shows a check icon
 * when the matching entry of selection.alarms is true, so alarms is read with the same positions
 * as times. Rows are recycled through a UserRowHolder stored in the view's tag.
 */
package com.sollerix.coco;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AlarmAdapter extends BaseAdapter {
    final AlarmSelection selection;
    private LayoutInflater inflater;
    private String[] times;
    private final Float density;

    /**
     * The times array is fixed at construction, so a later change to allDay switches arrays only
     * if a new adapter is built.
     */
    public AlarmAdapter(AlarmSelection alarmSelection, Context context) {
        selection = alarmSelection;
        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
        if (alarmSelection.allDay)
            times = context.getResources().getStringArray(
                    R.array.alarm_allday_times);
        else
            times = context.getResources().getStringArray(R.array.alarm_times);
    }

    public String getTime(int id) {
        return times[id];
    }

    @Override
    public int getCount() {
        return times.length;
    }

    @Override
    public Object getItem(int position) {
        return getTime(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        {
            UserRowHolder holder = null;
            if (view == null) {
                holder = new UserRowHolder(this);
                view = inflater.inflate(R.layout.alarm_selection_item, null);
                // 40 is in dp, so with a density of 2.0 the row is at least 80 px tall. The
                // styling here runs only when a row is inflated, because recycled rows keep it.
                int minHeight = (int) (40 * selection.getResources().getDisplayMetrics().density);
                view.setMinimumHeight(minHeight);
                holder.titleView = (TextView) view.findViewById(R.id.name);
                holder.titleView.setTextColor(Color.parseColor("#363636"));
                holder.titleView.setTextSize(18);
                holder.iconView = (ImageView) view
                        .findViewById(R.id.selection);
                view.setTag(holder);
            } else {
                holder = (UserRowHolder) view.getTag();
            }

            holder.titleView.setText(getTime(position));

            // alarms needs at least getCount() entries or this throws. Both branches set the icon
            // because a recycled row may still show the previous row's check.
            if (selection.alarms[position]) {
                holder.iconView.setImageResource(R.drawable.button_ok);
            } else {
                holder.iconView.setImageDrawable(null);
            }
            return view;
        }

    }
}
