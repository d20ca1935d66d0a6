/*
 * Hosts two child activities inside one ViewPager through LocalActivityManager, each child's decor
 * view serving as a page. onResume, onPause, onStop and onDestroy forward the lifecycle to the
 * manager, so the children follow this activity. The tab buttons and the page-change listener are
 * built with this activity, and updateTabState keeps the tab underlines and the share button
 * matched to the page shown. A receiver for two broadcast actions is registered in onCreate and
 * unregistered in onDestroy; taskList is reloaded from PunchTaskManager on create and on every
 * resume.
 */
package com.sollerix.coco.punchtask;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The task hub: two pages hosting the child activities "mytask" (MyPunchTaskActivity) and
 * "alltask" (AllPunchTaskActivity), a share button for my tasks and a one-time help overlay.
 */
public class PunchTaskActivity extends BaseActivity {

    ViewPager viewPager;
    TabWidget tabBar;
    View helpView;
    HelpToggle toggleHelper;
    List<TaskItem> taskList = new ArrayList<TaskItem>();
    LocalActivityManager activityManager;
    private View shareButton;
    private View myTabLine;
    private View allTabLine;
    private PunchTaskUpdateReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_punch_task_layout);
        // true keeps at most one child activity resumed at a time.
        activityManager = new LocalActivityManager(this, true);
        // Has to run before the children are started, so they can be restored from the saved
        // state.
        activityManager.dispatchCreate(savedInstanceState);

        ((TextView) findViewById(R.id.title_text)).setText(R.string.punch_task_title);
        ((ImageView) findViewById(R.id.left_button)).setOnClickListener(new PunchTaskFinishClickListener(this));
        shareButton = findViewById(R.id.right_button);
        ((TextView) shareButton).setText("分享");
        shareButton.setOnClickListener(new PunchTaskShareClickListener(this));

        tabBar = (TabWidget) findViewById(R.id.tab_bar);
        findViewById(R.id.my_task_bt).setOnClickListener(new PunchTaskFirstTabClickListener(this));
        findViewById(R.id.all_task_bt).setOnClickListener(new PunchTaskSecondTabClickListener(this));
        myTabLine = findViewById(R.id.my_task_tab_line);
        allTabLine = findViewById(R.id.all_task_tab_line);

        List<View> pages = new ArrayList<View>();
        // Page order matters: index 0 is "mytask", the page updateTabState(false) and tab 0 refer
        // to; index 1 is "alltask".
        pages.add(activityManager.startActivity("mytask",
                new Intent(this, MyPunchTaskActivity.class)).getDecorView());
        pages.add(activityManager.startActivity("alltask",
                new Intent(this, AllPunchTaskActivity.class)).getDecorView());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PunchTaskPagerAdapter(this, pages));
        viewPager.setOnPageChangeListener(new PunchTaskPageChangeListener(this));
        tabBar.setCurrentTab(0);
        // Starts on the first page, with its underline and the share button visible.
        updateTabState(false);

        toggleHelper = new HelpToggle(this);
        helpView = findViewById(R.id.help_layout);
        // HelpToggle defaults to true, so the overlay shows until false is stored.
        helpView.setVisibility(toggleHelper.isVisible() ? View.VISIBLE : View.GONE);
        helpView.setOnClickListener(new PunchTaskHideViewClickListener(this));

        taskList = PunchTaskManager.getActiveTasks(this);
        updateReceiver = new PunchTaskUpdateReceiver(this);
        // One receiver handles both the update action and the sync action.
        IntentFilter filter = new IntentFilter("coco.action.punch.task.update");
        filter.addAction("coco.action.punch.task.sync");
        registerReceiver(updateReceiver, filter);
    }

    /**
     * @param allTasks true when the page of all tasks is shown; the share button belongs to my tasks
     */
    void updateTabState(boolean allTasks) {
        myTabLine.setVisibility(allTasks ? View.INVISIBLE : View.VISIBLE);
        allTabLine.setVisibility(allTasks ? View.VISIBLE : View.INVISIBLE);
        // The share button is removed from the layout, not just hidden, while the page of all
        // tasks is shown.
        shareButton.setVisibility(allTasks ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityManager.dispatchResume();
        taskList = PunchTaskManager.getActiveTasks(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the children are finishing too.
        activityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate and runs before the children are destroyed.
        unregisterReceiver(updateReceiver);
        activityManager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
