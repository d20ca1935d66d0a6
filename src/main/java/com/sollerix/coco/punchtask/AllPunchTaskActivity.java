/*
 * Sets up a list backed by AllTaskAdapter and starts AllTaskLoadTask, both built with this
 * activity, which exposes its categories, comparator and image options as package-visible fields.
 * createCategoryView builds one vertical block for each category: its name, then one row for each
 * task, with an added or not-added icon taken from PunchTaskManager and a click listener. refresh
 * sorts each category's tasks in place and notifies the adapter, so rows built afterwards follow
 * the new order.
 */
package com.sollerix.coco.punchtask;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Page "alltask" of the task hub: the task categories from the server, each with its tasks.
 * A task already added shows as added; a tap opens its results or its detail page.
 */
public class AllPunchTaskActivity extends Activity {

    /**
     * refresh sorts the task lists held inside these categories in place, not copies of them.
     */
    ArrayList<TaskCategory> categories = new ArrayList<TaskCategory>();
    AllTaskAdapter adapter;
    AllTaskComparator taskComparator;
    DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_task_layout);
        taskComparator = new AllTaskComparator(this);
        // Caches images in memory and on disk, for the helpers that show task images.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ListView listView = (ListView) findViewById(R.id.task_list);
        adapter = new AllTaskAdapter(this, this);
        listView.setAdapter(adapter);
        new AllTaskLoadTask(this, this).execute();
    }

    View createCategoryView(TaskCategory category) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        TextView nameView = new TextView(this);
        nameView.setText(category.name);
        container.addView(nameView);
        // A category without a task list yields a block holding only its name.
        if (category.getTaskItems() == null) {
            return container;
        }
        for (TaskItem item : category.getTaskItems()) {
            // Inflated against container for its layout params but not attached; the row is added
            // explicitly below.
            View row = inflater.inflate(R.layout.task_list_item_layout, container, false);
            ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.des)).setText(item.getDes());
            ((ImageView) row.findViewById(R.id.state_icon)).setImageResource(
                    PunchTaskManager.isTaskActive(this, item.getId()) ? R.drawable.task_added : R.drawable.task_unadd);
            // Sets the click listener for this row's task; the added or not-added icon is chosen
            // from PunchTaskManager at the moment the row is built.
            row.setOnClickListener(new TaskItemClickListener(this, item));
            container.addView(row);
        }
        return container;
    }

    void refresh() {
        for (TaskCategory category : categories) {
            if (category.getTaskItems() != null) {
                // Categories without a task list are skipped, since sorting a null list would
                // throw.
                Collections.sort(category.getTaskItems(), taskComparator);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
