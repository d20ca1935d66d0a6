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

    /**
     * Keeps the caller's list itself, not a copy. Changes to it show after the adapter is
     * notified.
     */
    PunchTaskAdapter(InfoListAdapter infolistadapter, Context context, List list)
    {
        tasks = new ArrayList();
        host = infolistadapter;
        inflater = LayoutInflater.from(context);
        tasks = list;
    }

    public TaskItem getTask(int i)
    {
        return (TaskItem)tasks.get(i);
    }

    public int getCount()
    {
        return tasks.size();
    }

    public Object getItem(int i)
    {
        return getTask(i);
    }

    /**
     * The row id is the task's own id, which click handlers receive as the long argument.
     */
    public long getItemId(int i)
    {
        return getTask(i).getId();
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        PunchTaskViewHolder punchtaskviewholder;
        View view1;
        if(view == null)
        {
            view1 = inflater.inflate(R.layout.punch_list_item_layout, null);
            punchtaskviewholder = new PunchTaskViewHolder(this);
            punchtaskviewholder.titleText = (TextView)view1.findViewById(R.id.title);
            punchtaskviewholder.endText = (TextView)view1.findViewById(R.id.end);
            punchtaskviewholder.dashLine = view1.findViewById(R.id.dash_line);
            view1.setTag(punchtaskviewholder);
        } else
        {
            punchtaskviewholder = (PunchTaskViewHolder)view.getTag();
            view1 = view;
        }
        // The dashed separator is shown (0) on every row but the first and hidden (8) on row 0. It
        // is set each time because views are recycled.
        if(i > 0)
            punchtaskviewholder.dashLine.setVisibility(0);
        else
            punchtaskviewholder.dashLine.setVisibility(8);
        TaskItem taskitem = getTask(i);
        String s;
        String s1;
        TextView textview;
        if(taskitem != null)
        {
            s = taskitem.getTitle();
            textview = punchtaskviewholder.titleText;
            textview.setText(s);
            // The "more tasks" row shows no status
            if(com.funambol.util.v.a(taskitem.getTitle()) || !taskitem.getTitle().equals("\u53D1\u73B0\u66F4\u591A\u4EFB\u52A1>>"))
            {
                // The status label depends on whether the last punch date counts as today.
                s1 = PunchTaskManager.isCheckedToday(taskitem.getCheckDates()) ? "\u5DF2\u5B8C\u6210" : "\u8FDB\u884C\u65F6";
            } else
            {
                s1 = "";
            }
            punchtaskviewholder.endText.setText(s1);
        }
        return view1;
    }
}
