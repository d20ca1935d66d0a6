/*
 * Flattens the activity's list of day groups into one list view, where each day gives a date
 * header row followed by its schedule rows. The adapter keeps no copy of the data: getCount and
 * getItem walk activity.scheduleItems on every call, so that list must be changed on the UI thread
 * and followed by notifyDataSetChanged. getItemViewType is derived from getItem, and getView
 * dispatches to the header or schedule row builder, each reusing convertView. findPositionForDate
 * and sortDays are called by the loader and the today button.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.loader.GroupDayComparator;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.view.ClockDrawable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class GroupListAdapter extends BaseAdapter {
    /**
     * Set as a side effect of every getItem call: the day index and the schedule index within that
     * day of the last position looked up, with childIndex 0 for a header.
     */
    int groupIndex,childIndex;
    final GroupAllScheduleList activity;
    private LayoutInflater inflater;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    public GroupListAdapter(GroupAllScheduleList activity,Context context){
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds or reuses a schedule row. A new row inflates the layout and stores a
     * ScheduleItemHolder in its tag; a recycled row is cast back to that holder, which holds
     * because getViewTypeCount keeps header and schedule views in separate recycle pools.
     */
    private View buildScheduleRow(int position, View convertView) {
        ScheduleItemHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.group_list_item_schedule_layout, null);
            holder = new ScheduleItemHolder(this);
            holder.summaryView = (TextView)convertView.findViewById(R.id.summary);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.descView = (TextView)convertView.findViewById(R.id.desc);
            holder.endView = (TextView)convertView.findViewById(R.id.end);
            holder.dashLine = convertView.findViewById(R.id.dash_line);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }else{
            holder = (ScheduleItemHolder)convertView.getTag();
        }

        // The dashed separator is hidden on the first schedule under a header and shown between
        // two schedules. For example, with a header at 0 and schedules at 1 and 2, row 1 hides it
        // and row 2 shows it.
        if(position >0 && getItemViewType(position-1) == 0){
            holder.dashLine.setVisibility(View.INVISIBLE);
        }else{
            holder.dashLine.setVisibility(View.VISIBLE);
        }


        ScheduleItem schedule = (ScheduleItem)getItem(position);

        // getPosition carries a drawable resource id. For the generic schedule icon a
        // ClockDrawable for the start time is drawn instead, given half the icon height dimension.
        if (schedule.getPosition() == R.drawable.info_list_icon_schedule) {
            Drawable drawable = new ClockDrawable(activity,new Date(schedule.getStartMillis()), activity.getResources().getColor(R.color.info_list_item_summary_normal),
                    activity.getResources().getDimension(R.dimen.info_list_item_schedule_icon_height)/2);
            holder.iconView.setImageDrawable(drawable);
        } else {
            holder.iconView.setImageResource(schedule.getPosition());
        }
        holder.titleView.setText(schedule.getTitle());
        holder.summaryView.setText(schedule.getSubtitle());
        holder.endView.setText(schedule.getLocation());

        // When v.a returns false for the extra, the description gets a group icon followed by the
        // extra text. Otherwise the builder stays empty, which also clears text left on a recycled
        // row.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!com.funambol.util.v.a(schedule.getExtra())) {
            // Two spaces give the ImageSpan a character to cover. The span replaces only the first
            // one, leaving one space between the icon and the extra.
            sb.append("  ");
            Drawable groupIcon = activity.getResources().getDrawable(R.drawable.schedule_from_group);
            groupIcon.setBounds(0,0, groupIcon.getIntrinsicWidth(), groupIcon.getIntrinsicHeight());
            ImageSpan image = new ImageSpan(groupIcon,ImageSpan.ALIGN_BOTTOM);
            sb.setSpan(image,0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(schedule.getExtra());
        }
        holder.descView.setText(sb);
        return convertView;
    }


    /**
     * Header rows are plain TextViews built in code. The 30.22 and 13.4 paddings and heights are
     * multiplied by activity.density to get pixels, while setTextSize takes 13.4 as sp.
     */
    private View buildDateHeader(View converView, int position) {
        TextView textView = null;
        if(converView == null){
            textView = new TextView(activity);
            int height = (int)(30.22f*activity.density);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    height);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int)(13.4f*activity.density), 0, 0, 0);
            textView.setTextSize(13.4f);
            textView.setTextColor(0xff888e92);
            textView.setBackgroundColor(0xffecedef);
            converView = textView;
        }else{
            textView = (TextView)converView;
        }

        DayGroup item = (DayGroup)getItem(position);
        Calendar today = Calendar.getInstance();
        today.setTime(item.date.getTime());
        String relativeDay = CalendarUtils.getRelativeDayLabel(activity, today);
        String dayOfWeek = DateUtils.getWeekdayName(today.get(Calendar.DAY_OF_WEEK));
        // The text is the month and day, two spaces, then the relative day label and the weekday
        // name in parentheses.
        textView.setText(dateFormat.format(item.date.getTime())+"  ("+relativeDay+" "+dayOfWeek+")");
        return converView;
    }

    /**
     * Finds the position of today's day header in the list; the date argument is not used.
     * Returns -1 if today is not in the list.
     */
    public int findPositionForDate(Calendar date){
        int count = getCount();
        boolean has_date = false;
        Calendar now = Calendar.getInstance();
        int i;
        // Rows are scanned in order, only headers are tested, and the loop stops at the first
        // match. Because getItemViewType calls getItem, each step walks the day list again.
        for(i=0; i<count; i++) {
            int viewType = getItemViewType(i);
            switch (viewType){
                case 0:
                    // day heading
                    has_date = CalendarUtils.isSameDay(now, ((DayGroup)getItem(i)).date);
            }
            if(has_date) break;
        }
        // Example: with headers at 0 and 3 and today's group second, the loop breaks at i = 3 and
        // returns 3.
        return has_date ? i : -1;
    }

    public List<DayGroup> sortDays(List<DayGroup> days){
        // Sorts the caller's list in place and returns that same list object.
        Collections.sort(days, new GroupDayComparator());
        return days;
    }

    @Override
    public int getCount() {
        // One row per day header plus one per schedule. For example, two days with 3 and 0
        // schedules give 2 + 3 = 5 rows.
        int count = activity.scheduleItems.size();
        // add count of schedules
        for(DayGroup day : activity.scheduleItems){
            count+= day.schedules.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Maps a flat position by subtracting, for each day in turn, its header (1) and then its
        // schedule count. Example: for days with 2 and 1 schedules, position 4 becomes 3 and then
        // 1 after day 0, and 0 at day 1's schedules, so day 1's schedule 0 is returned. Positions
        // past the end return null.
        for(int i=0; i<activity.scheduleItems.size(); i++){
            DayGroup day = activity.scheduleItems.get(i);
            if(position == 0) {
                groupIndex = i;
                childIndex = 0;
                return day;
            }
            position--;
            if(position < day.schedules.size()){
                groupIndex = i;
                childIndex = position;
                return day.schedules.get(position);
            }
            position-=day.schedules.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id, so ids shift whenever rows are added above.
        return position;
    }

    // point out we have two types of views, dates and schedules
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // Type 0 is a date header and type 1 everything else, including the null returned for an
        // out-of-range position.
        return (object instanceof DayGroup) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // date header
                view = buildDateHeader(convertView, position);
                break;
            case 1:
                // schedule row
                view = buildScheduleRow(position, convertView);
                break;
        }
        return view;
    }
}
