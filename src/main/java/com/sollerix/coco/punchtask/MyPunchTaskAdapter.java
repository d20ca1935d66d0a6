/*
 * Binds the punch task list to the activity's shared taskList. Each row shows the task title, the
 * number of check dates and, when both values are nonzero, today's check count and the average
 * days. It also shows a background image loaded through the shared ImageLoader. Rows are recycled
 * through a PunchTaskViewHolder kept in the view's tag, so each bind must reset every view it
 * touches. The adapter reads taskList at call time, so callers change the list and then call
 * notifyDataSetChanged.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;

import java.util.ArrayList;

class MyPunchTaskAdapter extends BaseAdapter {
    final MyPunchTaskActivity activity;
    private LayoutInflater inflater;

    public MyPunchTaskAdapter(MyPunchTaskActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list belongs to the activity and is read as it stands, not copied, so the count
        // follows any later changes to it.
        return this.activity.taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PunchTaskViewHolder holder = null;

        if (convertView == null) {
            // The row is inflated with a null parent, so the ListView's layout params are not
            // applied to the layout root.
            convertView = this.inflater.inflate(R.layout.my_task_list_item_layout, null);
            holder = new PunchTaskViewHolder(this.activity);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.totalNumView = (TextView) convertView.findViewById(R.id.total_num);
            holder.summaryView = (TextView) convertView.findViewById(R.id.num);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.layout_bg);
            convertView.setTag(holder);
        } else {
            holder = (PunchTaskViewHolder) convertView.getTag();
        }

        // The row is looked up directly by position. When the entry is null, binding is skipped
        // and a recycled row keeps its previous content.
        TaskItem item = this.activity.taskList.get(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            ArrayList<Integer> list = item.getCheckDates();
            if (list != null) {
                // A task with five check dates shows "5 ", and a task with a null list shows "0 ".
                holder.totalNumView.setText(list.size() + " ");
            } else {
                holder.totalNumView.setText("0 ");
            }
            // The summary is shown only when both values are nonzero. For example, 12 checks today
            // with 0 average days hides the row.
            if ((item.getTodayCheckNum() != 0) && (item.getAverageInsistDays() != 0)) {
                holder.summaryView.setText(item.getTodayCheckNum() + "人参与 / 人均坚持" + item.getAverageInsistDays() + "天");
                holder.summaryView.setVisibility(View.VISIBLE);
            } else {
                holder.summaryView.setVisibility(View.GONE);
            }

            String imageUrl = item.getPic();
            // When v.a(imageUrl) is true no load starts, and the row gets the layout's default
            // background back.
            if (!v.a(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, holder.backgroundView, this.activity.displayOptions);
            } else {
                // Cancelling first stops a load started for this recycled view from later
                // replacing the default background.
                ImageLoader.getInstance().cancelDisplayTask(holder.backgroundView);
                holder.backgroundView.setImageResource(R.drawable.my_task_list_item_bg);
            }
        }
        return convertView;
    }
}
