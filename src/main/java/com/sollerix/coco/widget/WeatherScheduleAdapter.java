/*
 * Backs the checkable calendar list on the weather-schedule configure screen. Each row shows an
 * item's title and a check image that follows its checked flag. Rows come straight from the
 * configure object's calendarItems, so count and content follow that list. The item click listener
 * changes flags in that list and then invalidates this adapter, which makes getView redraw the
 * rows.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.R;

public class WeatherScheduleAdapter extends BaseAdapter {
    final WeatherScheduleConfigure configure;

    Context context;
    LayoutInflater inflater;
    private int selectedPosition = -1;

    public WeatherScheduleAdapter(WeatherScheduleConfigure configure, Context context) {
        this.configure = configure;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return configure.calendarItems.size();
    }

    @Override
    public Object getItem(int position) {
        return configure.calendarItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes if the list is reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherScheduleViewHolder holder;
        // A null convertView means a new row must be inflated and its child views looked up once.
        // The holder is stored as the tag so that recycled rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.widget_calendar_list_item, null);
            holder = new WeatherScheduleViewHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.widget_list_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.widget_calendar_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.widget_right_check);
            convertView.setTag(holder);
        } else {
            holder = (WeatherScheduleViewHolder) convertView.getTag();
        }

        if (configure.calendarItems != null) {
            // Every bind overwrites the shared selectedItem field, so after drawing it holds the
            // row that was bound last.
            configure.selectedItem = (WeatherScheduleItem) configure.calendarItems.get(position);
            holder.nameView.setText(configure.selectedItem.title);
            if (configure.selectedItem.checked) {
                holder.checkView.setBackgroundResource(R.drawable.check_yes);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.check_no);
            }
        }
        return convertView;
    }
}
