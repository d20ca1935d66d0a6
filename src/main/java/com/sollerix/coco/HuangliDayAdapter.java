/*
 * List adapter for the day-query screen's results. Rows are read straight from the screen's
 * results list, while the row count comes from the screen's separate resultCount field, so the
 * screen must keep the two in step. Each row shows the date as year-month-day, a LunarDate
 * rendering and the weekday name, plus a tag saying how far the day is from today. Today's row
 * gets a tinted background. Rows are recycled through a HuangliRowHolder kept in the view's tag.
 */
package com.sollerix.coco;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.huangli.data.HuangliInfo;

import java.util.Calendar;

class HuangliDayAdapter extends BaseAdapter {
    final HuangliJiRiQuery activity;
    private LayoutInflater inflater;

    public HuangliDayAdapter(HuangliJiRiQuery activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null instead of throwing when the screen has no results list yet; an index past the
     * end of the list still throws.
     */
    public HuangliInfo getEntry(int position) {
        if (activity.results != null) return (HuangliInfo)activity.results.get(position);
        return null;
    }

    public int getCount() {
        return activity.resultCount;
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HuangliRowHolder holder;
        // A new row inflates the layout once and caches its three views in the holder, so recycled
        // rows skip findViewById.
        if (convertView == null) {
                convertView = inflater.inflate(R.layout.huangli_jiri_row_list_item, null);
                holder = new HuangliRowHolder(this);
                holder.titleView = ((TextView)convertView.findViewById(R.id.jiri_text));
                holder.iconView = ((TextView)convertView.findViewById(R.id.jiri_icon));
        		holder.rowLayout = ((RelativeLayout)convertView.findViewById(R.id.jiri_row_layout));
                convertView.setTag(holder);
        } else {
                holder = (HuangliRowHolder)convertView.getTag();
        }
        // With no results, the row is returned without its text or tag being set.
        if (activity.results.size() == 0) return convertView;

        HuangliInfo info = getEntry(position);
        if (info == null) return convertView;
        // the day is encoded as yyyyMMdd
        int day = info.getDay();
        int year = day / 10000;
        int month = day % 10000 / 100;
        int dayOfMonth = day % 100;
        String text = year + "-" + DateUtils.padTwoDigits(month) + "-" + DateUtils.padTwoDigits(dayOfMonth);

        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. Only the date is set; the time of day stays
        // at now.
        date.set(year, month - 1, dayOfMonth);
        LunarDate lunarDate = new LunarDate(date);
        text = text + "      " + lunarDate.format();
        text = text + "           " + DateUtils.getWeekdayName(date.get(Calendar.DAY_OF_WEEK));
        Calendar today = Calendar.getInstance();
        // Both instants are divided into whole days since the epoch and one more is subtracted, so
        // today yields -1, tomorrow 0 and yesterday -2; the branches below rely on this shift.
        long dayOffset = date.getTimeInMillis() / 86400000L - today.getTimeInMillis() / 86400000L - 1L;
        // Today gets its own label and a tinted background. Every other branch resets the
        // background to white, which recycled rows need because a reused view may still carry the
        // tint.
        if (dayOffset == -1L) {
          holder.iconView.setText(activity.getString(R.string.jintian));
        		holder.rowLayout.setBackgroundColor(Color.parseColor("#fefaf0"));
        } else if (dayOffset == 0L) {
                		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
          holder.iconView.setText("1" + activity.getString(R.string.tianhou));
        } else if (dayOffset < -1L) {
                		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
          // dayOffset + 1 undoes the shift, e.g. dayOffset = -4 shows 3 days ago.
          holder.iconView.setText(Math.abs(dayOffset + 1L) + activity.getString(R.string.tianqian));
        }else {
                		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
          // Up to 364 days ahead shows a day count. Beyond that it shows whole years: dayOffset = 729
          // gives 729 / 365 = 1 year.
          if (dayOffset < 365L)
            holder.iconView.setText(dayOffset + 1L + activity.getString(R.string.tianhou));
        else {
            holder.iconView.setText((int)Math.floor(dayOffset / 365L) + activity.getString(R.string.nianhou));
        }
        }
        holder.titleView.setText(text);
        return convertView;
    }
        }
