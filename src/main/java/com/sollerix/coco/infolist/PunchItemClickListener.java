/*
 * Handles taps on rows of a punch task list: the last row opens the task list screen and logs an
 * event, and any other row opens the result screen for the tapped row's id.
 */
package com.sollerix.coco.infolist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.punchtask.PunchCardResultActivity;
import com.sollerix.coco.punchtask.PunchTaskActivity;

class PunchItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final InfoListAdapter host;
    final TaskGroupItem group;

    PunchItemClickListener(InfoListAdapter infoListAdapter, TaskGroupItem taskGroupItem)
    {
        host = infoListAdapter;
        group = taskGroupItem;
    }

    /**
     * With four tasks, position 3 opens the task list and positions 0 to 2 open results; with an
     * empty list the check compares against -1, so every tap opens results.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // The last row is the entry to the task list
        if(position == -1 + group.getTasks().size())
        {
            Intent intent = new Intent(host.context, PunchTaskActivity.class);
            host.context.startActivity(intent);
            MobclickAgent.onEvent(host.context, "623_PersonalListView", "\u4EFB\u52A1\u5165\u53E3");
        } else
        {
          Intent resultIntent = new Intent(host.context, PunchCardResultActivity.class);
          // Passes on the row id the AdapterView supplies, as a long extra.
          resultIntent.putExtra("id", id);
          host.context.startActivity(resultIntent);
        }
    }
}
