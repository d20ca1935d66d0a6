/*
 * Backs the system-calendar choice list. The calendar entries are loaded once, in the constructor,
 * from a new CalendarSelection. Each row shows an entry's name and an on or off switch image
 * picked from its display flag. Every bound switch gets a new CalendarSwitchClickListener that
 * holds this adapter and that entry, so a tap changes the same CalendarEntry object the next
 * getView reads.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.android.system.calendar.preference.CalendarEntry;
import com.sollerix.android.system.calendar.preference.CalendarSelection;

import java.util.List;

class CalendarListAdapter extends BaseAdapter {
    final SystemCalendarChoose activity;
    private LayoutInflater inflater;
    private List<CalendarEntry> calendars;

    public CalendarListAdapter(SystemCalendarChoose activity, Context context) {
        super();
        this.activity = activity;
        CalendarSelection calendarSelection = new CalendarSelection(activity);
        this.inflater = LayoutInflater.from(context);
        // The list is loaded only here and is not reloaded, so later changes must go through the
        // CalendarEntry objects this list holds.
        calendars = calendarSelection.loadList();
    }

    /**
     * Returns null when loading gave no list; otherwise position must be in 0..getCount()-1 or
     * List.get throws.
     */
    public CalendarEntry getCalendar(int position) {
        if (calendars != null) {
            return calendars.get(position);
        } else {
            return null;
        }
    }

    public int getCount() {
        return calendars != null ? calendars.size() : 0;
    }

    public Object getItem(int pos) {
        return getCalendar(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View view, ViewGroup viewGroup) {
        CalendarItemViewHolder holder = new CalendarItemViewHolder(activity);
        if (view == null) {
            // A new row inflates the layout and stores the holder as the view's tag; a recycled
            // row takes the holder back from that tag.
            view = inflater.inflate(R.layout.system_calendar_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.calendar_name);
            holder.switchView = (ImageView) view.findViewById(R.id.system_calendar_switch);
            view.setTag(holder);
        } else {
            holder = (CalendarItemViewHolder) view.getTag();
        }
        CalendarEntry calendarEntry = getCalendar(pos);
        holder.nameView.setText(calendarEntry.name);
        if (calendarEntry.display) {
            holder.switchView.setBackgroundResource(R.drawable.group_create_switch_on);
        } else {
            holder.switchView.setBackgroundResource(R.drawable.group_create_switch_off);
        }
        holder.switchView.setOnClickListener(new CalendarSwitchClickListener(this, calendarEntry));
        return view;
    }
}
