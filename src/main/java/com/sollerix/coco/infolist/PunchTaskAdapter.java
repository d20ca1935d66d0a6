/*
 * Adapts a list of punch tasks to rows that show each task's title and a status label. On first
 * use, getView inflates a row and caches its views in a PunchTaskViewHolder; when a row is
 * recycled, it reuses that holder through the view tag. On every call it sets the separator, title
 * and status.
 */
package com.sollerix.coco.infolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.punchtask.TaskItem;
import com.sollerix.coco.punchtask.PunchTaskManager;

import java.util.ArrayList;
import java.util.List;

class PunchTaskAdapter
    extends BaseAdapter
{

    final InfoListAdapter host;
    LayoutInflater inflater;
    List<TaskItem> tasks;

    PunchTaskAdapter(InfoListAdapter infoListAdapter, Context context, List list)
    {
        // This empty list is replaced two lines later by the caller's list, which is stored as is;
        // a null list makes getCount throw.
        tasks = new ArrayList();
        host = infoListAdapter;
        inflater = LayoutInflater.from(context);
        tasks = list;
    }

    public TaskItem getTask(int position)
    {
        return (TaskItem)tasks.get(position);
    }

    public int getCount()
    {
        return tasks.size();
    }

    public Object getItem(int position)
    {
        return getTask(position);
    }

    /**
     * Row ids come from each task's own id, which is what item click listeners receive.
     */
    public long getItemId(int position)
    {
        return getTask(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        PunchTaskViewHolder holder;
        View rowView;
        if(convertView == null)
        {
            // Inflated with no parent, so the root layout parameters in the XML are not attached.
            rowView = inflater.inflate(R.layout.punch_list_item_layout, null);
            holder = new PunchTaskViewHolder(this);
            holder.titleText = (TextView)rowView.findViewById(R.id.title);
            holder.endText = (TextView)rowView.findViewById(R.id.end);
            holder.dashLine = rowView.findViewById(R.id.dash_line);
            rowView.setTag(holder);
        } else
        {
            holder = (PunchTaskViewHolder)convertView.getTag();
            rowView = convertView;
        }
        // The dashed separator is shown on every row but the first and hidden on row 0. It
        // is set each time because views are recycled.
        if(position > 0)
            holder.dashLine.setVisibility(View.VISIBLE);
        else
            holder.dashLine.setVisibility(View.GONE);
        TaskItem task = getTask(position);
        String title;
        String status;
        TextView titleView;
        // If the task at this position is null, a recycled row keeps the title and status it
        // showed before.
        if(task != null)
        {
            title = task.getTitle();
            titleView = holder.titleText;
            titleView.setText(title);
            // The "more tasks" row shows no status
            if(com.funambol.util.v.a(task.getTitle()) || !task.getTitle().equals("\u53D1\u73B0\u66F4\u591A\u4EFB\u52A1>>"))
            {
                // Picks one of two labels by whether the task's check dates count as done today.
                status = PunchTaskManager.isCheckedToday(task.getCheckDates()) ? "\u5DF2\u5B8C\u6210" : "\u8FDB\u884C\u65F6";
            } else
            {
                status = "";
            }
            holder.endText.setText(status);
        }
        return rowView;
    }
}
