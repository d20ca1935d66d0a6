/*
 * Flattens the activity's list of DayGroup entries into one Android list, where each day gives a
 * date header row followed by one row per schedule item. getItem walks the groups to map a flat
 * position to either a DayGroup (view type 0) or a schedule item (type 1), and getView uses that
 * type to pick the header or schedule builder. getCount, getItem and findPositionForDate read
 * scheduleList.scheduleList live, so whoever changes that list must call notifyDataSetChanged
 * afterwards. Each getItem call also records the resolved group and item indexes in shared fields.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.groupcalendar.loader.GroupDayComparator;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.view.ClockDrawable;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class GroupCalendarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final GroupSingleScheduleList scheduleList;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * Set by every getItem call, including the calls made through getItemViewType, to the group
     * index and the index within its schedules (0 for a header) of the last lookup.
     */
    int groupIndex;
    int itemIndex;

    public GroupCalendarAdapter(GroupSingleScheduleList groupSingleScheduleList, Context context) {
        scheduleList = groupSingleScheduleList;
        inflater = LayoutInflater.from(context);
    }

    private View buildScheduleView(int position, View convertView) {
        ScheduleViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_single_cal_list_item_schedule_layout, null);
            holder = new ScheduleViewHolder(this);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.endView = (TextView) convertView.findViewById(R.id.end);
            holder.dashLineView = convertView.findViewById(R.id.dash_line);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }
        // The dash line is hidden when the row above is a header, so the first schedule of a day
        // has none; every later schedule of the day shows it.
        if (position > 0 && getItemViewType(position - 1) == 0) {
            holder.dashLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.dashLineView.setVisibility(View.VISIBLE);
        }

        ScheduleItem scheduleItem = (ScheduleItem)getItem(position);
        // A recycled row may still have alpha 95 from the bitmap branch below, so full opacity is
        // restored before the icon is chosen.
        holder.iconView.setAlpha(255);
        // getPosition holds a drawable resource id; both schedule icon ids get a ClockDrawable
        // built from the item's start time, the alarm colour and half the icon height.
        if(scheduleItem.getPosition() == R.drawable.info_list_icon_schedule){
            holder.iconView.setImageDrawable(new ClockDrawable(scheduleList,
                    new Date(scheduleItem.getStartMillis()),
                    scheduleList.getResources().getColor(R.color.group_list_item_alarm),
                    scheduleList.getResources().getDimension(R.dimen.info_list_item_schedule_icon_height)/2));
        }else if(scheduleItem.getPosition() == R.drawable.info_list_icon_schedule_conflict){
            holder.iconView.setImageDrawable(new ClockDrawable(scheduleList,
                    new Date(scheduleItem.getStartMillis()),
                    scheduleList.getResources().getColor(R.color.group_list_item_alarm),
                    scheduleList.getResources().getDimension(R.dimen.info_list_item_schedule_icon_height)/2));
        }else{
            // Any other id is decoded as a bitmap; decodeResource gives null when it cannot decode
            // it, and then allday_4 is used instead. The result is tinted white and drawn at alpha
            // 95 of 255.
            SoftReference<Bitmap> bmp = new SoftReference(BitmapFactory.decodeResource(scheduleList.getResources(), scheduleItem.getPosition()));
            if (bmp.get() == null)
                bmp = new SoftReference(BitmapFactory.decodeResource(scheduleList.getResources(), R.drawable.allday_4));
            Bitmap bitmap = bmp.get();
            int color = Color.parseColor("#ffffff");
            holder.iconView.setImageBitmap(BitmapUtils2.tintBitmap(bitmap,color));
            holder.iconView.setAlpha(95);
        }

        holder.titleView.setText(scheduleItem.getTitle());
        holder.summaryView.setText(scheduleItem.getSubtitle());
        holder.endView.setText(scheduleItem.getLocation());
        return convertView;
    }

    /**
     * Header rows are plain TextViews built in code, sized by screen density (23 dp high). The
     * text has the form "03月05日  (label weekday)", where the label comes from
     * CalendarUtils.getRelativeDayLabel.
     */
    private View buildDateHeaderView(View convertView, int position) {
        TextView dateLabel;
        if (convertView == null) {
            dateLabel = new TextView(scheduleList);
            dateLabel.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (23 * scheduleList.density)));
            dateLabel.setGravity(Gravity.CENTER_VERTICAL);
            dateLabel.setPadding((int) (13.4F * scheduleList.density), 0, 0, 0);
            dateLabel.setTextSize(13.4f);
            dateLabel.setTextColor(Color.parseColor("#66ffffff"));
            dateLabel.setBackgroundColor(Color.parseColor("#19ffffff"));
            convertView = dateLabel;
        } else {
            dateLabel = (TextView) convertView;
        }

        DayGroup group = (DayGroup) getItem(position);

        Calendar itemCal = Calendar.getInstance();
        itemCal.setTime(group.date.getTime());
        String day = CalendarUtils.getRelativeDayLabel(scheduleList, itemCal);
        String week = DateUtils.getWeekdayName(itemCal.get(Calendar.DAY_OF_WEEK));

        String content = dateFormat.format(group.date.getTime()) + "  (" + day + " " + week + ")";

        dateLabel.setText(content);
        return convertView;
    }

    /**
     * Checks only header rows and returns the flat position of the first whose day matches date,
     * or -1. Each getItem call walks the groups, so the cost grows with rows times groups.
     */
    public int findPositionForDate(Calendar date) {
        int count = getCount();
        Calendar now = Calendar.getInstance();
        boolean find = false;
        int pos = 0;
        for (; pos < count; pos++) {
            if (getItemViewType(pos) != 0) continue;
            DayGroup entry = (DayGroup) getItem(pos);
            if (CalendarUtils.isSameDay(date, entry.date)) {
                find = true;
                break;
            }
        }
        return find ? pos : -1;
    }

    /**
     * 对DayGroup排序
     */
    public List<DayGroup> sortGroups(List<DayGroup> dayGroups) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(dayGroups, new GroupDayComparator());
        return dayGroups;
    }

    @Override
    public int getCount() {
        // One header row per group plus its schedules; for groups holding 2 and 3 schedules this
        // gives 2 + 2 + 3 = 7.
        int count = scheduleList.scheduleList.size();
        for (DayGroup dayEntry : scheduleList.scheduleList) {
            count += dayEntry.schedules.size();
        }
        return count;
    }

    @Override
    public Object getItem(int pos) {
        // Each group uses one slot for its header and then one per schedule. With groups A (2
        // schedules) and B (3), pos 3 becomes 2 after A's header, 0 after A's schedules, and
        // returns B's header. pos 4 returns B's first schedule. Positions past the end return
        // null.
        int i = 0;
        while (i < scheduleList.scheduleList.size()) {
            DayGroup group = scheduleList.scheduleList.get(i);
            if (pos == 0) {
                groupIndex = i;
                itemIndex = 0;
                return group;
            }
            --pos;
            if (pos < group.schedules.size()) {
                groupIndex = i;
                itemIndex = pos;
                return group.schedules.get(pos);
            }
            pos -= group.schedules.size();
            ++i;
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever rows are added or reordered.
        return i;
    }

    @Override
    public int getItemViewType(int pos) {
        // A null item from an out-of-range position counts as type 1.
        return getItem(pos) instanceof DayGroup ? 0 : 1;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        View res;
        switch (getItemViewType(pos)) {
            case 0: {
                res = this.buildDateHeaderView(view, pos);
                break;
            }
            default: {
                res = this.buildScheduleView(pos, view);
                break;
            }
        }
        return res;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 and 1 so the ListView hands each builder a recycled view of its own
        // kind; the casts in both builders depend on this.
        return 2;
    }
}
