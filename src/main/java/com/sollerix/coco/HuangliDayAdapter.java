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

/**
 * Lists the day results held by the activity. getCount trusts activity.resultCount rather than the
 * list size, so resultCount must not exceed results' size.
 */
class HuangliDayAdapter extends BaseAdapter {
    final HuangliJiRiQuery activity;
    private LayoutInflater inflater;

    public HuangliDayAdapter(HuangliJiRiQuery activity, Context paramContext) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(paramContext);
    }

    public HuangliInfo getEntry(int paramInt) {
        // Null only while the activity has no result list yet.
        if (activity.results != null) return (HuangliInfo)activity.results.get(paramInt);
        return null;
    }

    public int getCount() {
        return activity.resultCount;
    }

    public Object getItem(int paramInt) {
        return getEntry(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Rows are recycled: views are looked up once and kept in a HuangliRowHolder tag.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        HuangliRowHolder holder;
        if (paramView == null) {
                paramView = inflater.inflate(R.layout.huangli_jiri_row_list_item, null);
                holder = new HuangliRowHolder(this);
                holder.titleView = ((TextView)paramView.findViewById(R.id.jiri_text));
                holder.iconView = ((TextView)paramView.findViewById(R.id.jiri_icon));
        		holder.rowLayout = ((RelativeLayout)paramView.findViewById(R.id.jiri_row_layout));
                paramView.setTag(holder);
        } else {
                holder = (HuangliRowHolder)paramView.getTag();
        }
        if (activity.results.size() == 0) return paramView;

        HuangliInfo localHuangliInfo = getEntry(paramInt);
        if (localHuangliInfo == null) return paramView;
        // the day is encoded as yyyyMMdd
        int localJiriInt = localHuangliInfo.getDay();
        // Splits a yyyyMMdd int: year = day / 10000, month = the middle two digits, day of month =
        // the last two.
        int i = localJiriInt / 10000;
        int j = localJiriInt % 10000 / 100;
        int k = localJiriInt % 100;
        String str = i + "-" + DateUtils.padTwoDigits(j) + "-" + DateUtils.padTwoDigits(k);

        Calendar localCalendar = Calendar.getInstance();
        // Calendar months are zero-based, hence j - 1. Only the date is set; the time of day stays
        // at now.
        localCalendar.set(i, j - 1, k);
        LunarDate localLunarDate = new LunarDate(localCalendar);
        str = str + "      " + localLunarDate.format();
        str = str + "           " + DateUtils.getWeekdayName(localCalendar.get(Calendar.DAY_OF_WEEK));
        Calendar localCalendar2 = Calendar.getInstance();
        // Day numbers are epoch millis divided by 86,400,000. The extra -1 shifts the scale: today
        // gives -1, tomorrow 0, three days ago -4.
        long l = localCalendar.getTimeInMillis() / 86400000L - localCalendar2.getTimeInMillis() / 86400000L - 1L;
        if (l == -1L) {
          holder.iconView.setText(activity.getString(R.string.jintian));
        		holder.rowLayout.setBackgroundColor(Color.parseColor("#fefaf0"));
        } else if (l == 0L) {
                		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
          holder.iconView.setText("1" + activity.getString(R.string.tianhou));
        } else if (l < -1L) {
                		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
          // l + 1 undoes the shift, e.g. l = -4 shows 3 days ago.
          holder.iconView.setText(Math.abs(l + 1L) + activity.getString(R.string.tianqian));
        }else {
                		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
          // Up to 364 days ahead shows a day count. Beyond that it shows whole years: l = 729
          // gives 729 / 365 = 1 year.
          if (l < 365L)
            holder.iconView.setText(l + 1L + activity.getString(R.string.tianhou));
        else {
            holder.iconView.setText((int)Math.floor(l / 365L) + activity.getString(R.string.nianhou));
        }
        }
        holder.titleView.setText(str);
        return paramView;
    }
        }
