/*
 * Reads the active tasks from PunchTaskManager, shows them through MyPunchTaskAdapter with an
 * empty view, and after each refresh starts PunchTaskScoreLoader with this activity.
 */
package com.sollerix.coco.punchtask;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sollerix.coco.R;

import java.util.ArrayList;

/**
 * Page "mytask" of the task hub: the active tasks with their check-in counts and, from the
 * server, the participant and average counts.
 */
public class MyPunchTaskActivity extends Activity {

    ArrayList<TaskItem> taskList = new ArrayList<TaskItem>();
    /**
     * Comma-joined ids of taskList; ids 5, 9 and 12 give "5,9,12", and no tasks give an empty
     * string.
     */
    String taskIds = "";
    MyPunchTaskAdapter adapter;
    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_task_layout);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ListView listView = (ListView) findViewById(R.id.task_list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        adapter = new MyPunchTaskAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyTaskItemClickListener(this));
        refresh();
    }

    /**
     * Replaces taskList with a new list rather than changing the old one. The ids are rebuilt and
     * the adapter notified before the loader starts, so the loader sees the current taskIds.
     */
    void refresh() {
        taskList = PunchTaskManager.getActiveTasks(this);
        StringBuilder ids = new StringBuilder();
        for (TaskItem item : taskList) {
            if (ids.length() > 0) ids.append(',');
            ids.append(item.getId());
        }
        taskIds = ids.toString();
        adapter.notifyDataSetChanged();
        new PunchTaskScoreLoader(this, this).execute();
    }
}
