/*
 * Supplies the rows of the 4x4 widget's schedule list. It loads entries for the current time from
 * the widget class and reloads them whenever the host calls onDataSetChanged. Each entry becomes a
 * RemoteViews row with a time label, an optional date label, colors chosen by the saved
 * selectedPosition, and a fill-in intent for taps. The complexViewWidget4x4 preferences steer it:
 * isTabMonth suppresses every row, tab decides whether an empty date label is hidden, and
 * selectedPosition picks the colors. A null result from getScheduleItems is replaced by an empty
 * list, so getCount and getViewAt never see a null list.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sollerix.coco.R;
import com.sollerix.coco.manager.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ComplexViewRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Holds the time the entries were loaded for. A fresh instance replaces it on each reload.
     */
    Calendar calendar;
    private final Context context;
    private List<ComplexViewScheduleEntry> items;
    /**
     * Assigned only in onDataSetChanged. The constructor and getViewAt open the preferences
     * themselves.
     */
    SharedPreferences prefs;
    /**
     * While true, getViewAt returns null for every position and onDataSetChanged keeps the
     * previous entries.
     */
    boolean isMonthTab = false;
    /**
     * Color choice: the value 2 selects the alternate text color and the blue line, and any other
     * value selects white text.
     */
    int selectedPosition = 0;
    final ComplexViewRemoteViewsService service;

    public ComplexViewRemoteViewsFactory(ComplexViewRemoteViewsService service, Context context,
            Intent intent) {
        this.service = service;
        calendar = Calendar.getInstance();
        this.context = context;
        items = ComplexViewWidget4x4.getScheduleItems(context, calendar);
        if (items == null) {
            items = new ArrayList<ComplexViewScheduleEntry>();
        }
        // Read at construction so that rows drawn before the first onDataSetChanged already use
        // the saved colors.
        selectedPosition = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE)
                .getInt("selectedPosition", 0);
        // Looper.prepare throws on a thread that already has a looper, so it is called only when
        // myLooper returns null.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = null;
        // Out-of-range positions and the month tab yield a null row instead of an exception.
        if (isMonthTab || position < 0 || position >= items.size()) {
            return null;
        }
        ComplexViewScheduleEntry item = items.get(position);
        if (item == null) {
            return null;
        }
        rv = new RemoteViews(context.getPackageName(),
                R.layout.widget_4x4_complex_view_schedule_list_item_layout);
        // These extras are attached to the row through setOnClickFillInIntent and are delivered
        // when the row is tapped.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("com.sollerix.coco.widget.COLLECTION_VIEW_EXTRA",
                String.valueOf(item.calendarId));
        fillInIntent.putExtra("widget", true);
        fillInIntent.putExtra("readOnly", false);
        if (item.originalStart != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.originalStart);
            fillInIntent.putExtra("oStartTime", calendar.getTimeInMillis());
        }
        // Category 1 entries pass their event id, their start time and itemType 3. All other
        // entries pass scheduleId, calendarid and their own type.
        if (item.category == 1) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(items.get(position).startDate);
            fillInIntent.putExtra("time", cal.getTimeInMillis());
            fillInIntent.putExtra("scheduleId", item.eventId);
            fillInIntent.putExtra("itemType", 3);
        } else {
            fillInIntent.putExtra("scheduleId", item.scheduleId);
            fillInIntent.putExtra("calendarid", item.calendarId);
            fillInIntent.putExtra("itemType", item.type);
        }
        // Read-only entries get no fill-in intent on the row layout.
        if (!item.readOnly) {
            rv.setOnClickFillInIntent(R.id.list_item_layout, fillInIntent);
        }
        Date date = item.startDate;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());
        // The month is unpadded and the day is two digits, so March 5 formats as year-3-05 before
        // formatDateLabel is applied.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        String timeText = null;
        // Type 2 is checked first, so it wins even for all-day entries. All-day type 1 entries get
        // their own label, other all-day entries share one label, and timed entries show
        // hour-of-day and minute joined by a colon.
        if (item.type == 2) { // to-do item
            timeText = "待办";
        } else {
            if(item.allDay){
                if(item.type == 1){
                    timeText = "生日";
                }else{
                    timeText = "全天";
                }
            } else {
                timeText = DateUtils.padTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
                        + DateUtils.padTwoDigits(c.get(Calendar.MINUTE));
            }
        }
        // The tab is read from preferences for every row rather than cached.
        int tab = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE).getInt("tab", 0);
        
        String date1 =ComplexViewWidget4x4.formatDateLabel(dateFormat.format(date));
        // on tabs 0 and 1 the date label is hidden when it is empty
        if(tab == 0 || tab == 1){
        if(date1==null || date1.equals("")){
                rv.setViewVisibility(R.id.date, View.GONE); 
            }else{ 
                rv.setViewVisibility(R.id.date, View.VISIBLE); 
                rv.setTextViewText(R.id.date, ComplexViewWidget4x4.formatDateLabel(dateFormat.format(date)));
            }
        }else{
            // Tabs other than 0 and 1 always show the date view, even when the label is empty.
            rv.setViewVisibility(R.id.date, View.VISIBLE); 
            rv.setTextViewText(R.id.date, ComplexViewWidget4x4.formatDateLabel(dateFormat.format(date)));
        }
        // Two spaces separate the time label from the content, for example "09:30  Meeting".
        rv.setTextViewText(R.id.schedule_text, timeText + "  " + item.content);
        if (selectedPosition == 2) {
            rv.setTextColor(R.id.date, Color.parseColor("#4a4f53"));
            rv.setTextColor(R.id.schedule_text, Color.parseColor("#4a4f53"));
            rv.setImageViewResource(R.id.line, R.drawable.widget_line_blue);
        } else {
            rv.setImageViewResource(R.id.line, R.drawable.widget_line);
            rv.setTextColor(R.id.date, Color.parseColor("#ffffff"));
            rv.setTextColor(R.id.schedule_text, Color.parseColor("#ffffff"));
        }
        return rv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so declaring them stable makes the host treat the same position as
        // the same row across reloads.
        return true;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Preferences are read before the reload so the month flag and colors apply to it. With
        // the month tab on, the early return keeps the old entries.
        prefs = context.getSharedPreferences("complexViewWidget4x4", Context.MODE_PRIVATE);
        isMonthTab = prefs.getBoolean("isTabMonth", false);
        selectedPosition = prefs.getInt("selectedPosition", 0);
        if (isMonthTab) return;
        // A fresh Calendar ties the reload to the current time.
        calendar = Calendar.getInstance();
        items = ComplexViewWidget4x4.getScheduleItems(context, calendar);
        if (items == null) {
            items = new ArrayList<ComplexViewScheduleEntry>();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing leaves the list empty but non-null, so getCount returns 0 afterwards.
        items.clear();
    }
}
