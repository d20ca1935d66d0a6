/*
 * Binds the task categories held by the all-tasks activity, one row per category. The activity's
 * createCategoryView rebuilds each row's body, and the row's picture opens the category through
 * TaskItemClickListener2.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;

class AllTaskAdapter  extends BaseAdapter {
    private LayoutInflater inflater;
    final AllPunchTaskActivity activity;
    public AllTaskAdapter(AllPunchTaskActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the category's position in the loaded data, which AllTaskLoadTask sets.
        return activity.categories.get(position).getIndex();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AllTaskViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_task_list_layout, null);
            holder = new AllTaskViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.add_view);
            convertView.setTag(holder);
        } else {
            holder = (AllTaskViewHolder) convertView.getTag();
        }

        TaskCategory category = activity.categories.get(position);
        // A recycled row still holds the previous category's view, so the container is emptied
        // before the new view is added.
        holder.container.removeAllViews();
        holder.container.addView(activity.createCategoryView(category));
        // A new listener is attached on every bind, so a recycled picture never opens the category
        // it showed before.
        holder.imageView.setOnClickListener(new TaskItemClickListener2(this,category));
        // If v.a returns true for the URL, no image load starts and a recycled image view keeps
        // its old picture.
        if (!v.a(category.getPicUrl())) {
            ImageLoader.getInstance().displayImage(category.getPicUrl(), holder.imageView, activity.imageOptions);
        }
        return convertView;
    }
}
