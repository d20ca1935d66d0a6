/*
 * Two-page container that runs ScheduleList and NoteList as embedded activities inside a
 * ViewPager. A LocalActivityManager starts each child and hands back its decor view, which becomes
 * a page. This activity forwards its resume, pause, stop and destroy callbacks to the manager so
 * the children follow its lifecycle. The "extra_type" intent extra picks the page to show, and a
 * new intent carrying it rebuilds both pages. The static backTodayButton lets other screens show
 * or hide the back-to-today control through setBackTodayVisible.
 */
package com.sollerix.coco;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ScheduleNoteListActivity extends BaseActivity {
	Button titleLeftButton;
	/**
	 * Set to this activity in onCreate and used as the context for the child intents.
	 */
	Context context = null; 
	LocalActivityManager localActivityManager = null; 
	TabHost tabHost = null; 
	List<View> pages;
	ViewPager viewPager = null; 
	ImageView scheduleTab;
	ImageView todoTab;
	/**
	 * Static, so it can be reached without an instance. It stays null until onCreate assigns it.
	 */
	public static TextView backTodayButton;
	
	/**
	 * The id names the child inside the manager. The child's window decor view is returned so it
	 * can be used as a ViewPager page.
	 */
	private View startTabActivity(String id ,Intent intent) { 
		return localActivityManager.startActivity(id, intent).getDecorView();
	} 
	
	/**
	 * Each widget extra is checked on its own, so one intent carrying several of these extras logs
	 * several events.
	 */
	private void logWidgetClicks() {
		if(getIntent() != null && getIntent().hasExtra("widget4x3_schedule")) {
			MobclickAgent.onEvent(this, "610_Widget", "widget4x3点击日程");
		}
		if(getIntent() != null && getIntent().hasExtra("widget4x3_todo")) {
			MobclickAgent.onEvent(this, "610_Widget", "widget4x3点击待办");
		}
		if(getIntent() != null && getIntent().hasExtra("widget4x1_schedule")) {
			MobclickAgent.onEvent(this, "610_Widget", "widget4x1点击日程");
		}
		if(getIntent() != null && getIntent().hasExtra("widget4x1_todo")) {
			MobclickAgent.onEvent(this, "610_Widget", "widget4x1点击待办");
		}
		if(getIntent() != null && getIntent().hasExtra("widget4x2_schedule")) {
			MobclickAgent.onEvent(this, "621_Widget", "widget4x2点击日程");
		}
		if(getIntent() != null && getIntent().hasExtra("widget4x2_todo")) {
			MobclickAgent.onEvent(this, "621_Widget", "widget4x2点击待办");
		}
	}
	
	/**
	 * Does nothing until onCreate has set backTodayButton.
	 */
	public static void setBackTodayVisible(boolean visible) {
		if(ScheduleNoteListActivity.backTodayButton != null) {
			if(visible)
				ScheduleNoteListActivity.backTodayButton.setVisibility(View.VISIBLE);
			else
				ScheduleNoteListActivity.backTodayButton.setVisibility(View.GONE);
		}
	}
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.schedule_note_lits_layout);

		context = this;
		scheduleTab = (ImageView) findViewById(R.id.iv_tab_schedule);
		todoTab = (ImageView) findViewById(R.id.iv_tab_todo);
		titleLeftButton = (Button) findViewById(R.id.title_left_text);
		findViewById(R.id.search_join_group_schedule_btn).setOnClickListener(new SearchClickListener(this));
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		pages = new ArrayList<View>();

		// The true argument runs the manager in single mode. dispatchCreate passes the saved state
		// on and must run before any child is started.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState); 

		// The schedule list is added first, so page 0 is schedules and page 1 is notes;
		// "extra_type" and onResume both depend on these indices.
		Intent scheduleIntent = new Intent(context, ScheduleList.class);
		View scheduleView = startTabActivity("scheduleList", scheduleIntent);
		pages.add(scheduleView);

		Intent noteIntent = new Intent(context, NoteList.class);
		View noteView = startTabActivity("noteList", noteIntent);
		pages.add(noteView);

		tabHost = (TabHost)findViewById(R.id.tabhost);
		tabHost.setup(); 
		tabHost.setup(localActivityManager);

		viewPager.setAdapter(new NotePagerAdapter(this, pages));

		viewPager.setOnPageChangeListener(new NoteTabPageListener(this)); 

		((RadioButton) findViewById(R.id.title_schedule)).setOnClickListener(new ScheduleTabClickListener2(this));
		((RadioButton) findViewById(R.id.title_todo)).setOnClickListener(new NoteTabClickListener(this));
		titleLeftButton.setOnClickListener(new FinishClickListener(this));
		backTodayButton = (TextView) findViewById(R.id.back_today);
		backTodayButton.setOnClickListener(new ScheduleRefreshClickListener(this));
		if(getIntent() != null && getIntent().hasExtra("extra_type")){
			// A missing value falls back to 0, the schedule page.
			int cur = getIntent().getIntExtra("extra_type", 0);
			viewPager.setCurrentItem(cur);
		}
		logWidgetClicks();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if(getIntent() != null && getIntent().hasExtra("extra_type")){
			viewPager.removeAllViews();
			pages = new ArrayList<View>();

			Intent scheduleIntent = new Intent(context, ScheduleList.class);
			View scheduleView = startTabActivity("scheduleList", scheduleIntent);
			pages.add(scheduleView);

			Intent noteIntent = new Intent(context, NoteList.class);
			View noteView = startTabActivity("noteList", noteIntent);
			pages.add(noteView);
			int index = getIntent().getIntExtra("extra_type", 0);
			viewPager.setAdapter(new NotePagerAdapter(this, pages));
			viewPager.setCurrentItem(index);
			if(index == 0) {
				scheduleTab.setVisibility(View.VISIBLE);
				todoTab.setVisibility(View.GONE);
			} else {
				scheduleTab.setVisibility(View.GONE);
				todoTab.setVisibility(View.VISIBLE);
			}
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The children are resumed after this activity. Page 0 logs a schedule-list page view, and
		// any other page logs a note-list page view.
		localActivityManager.dispatchResume();
		if(viewPager.getCurrentItem() == 0) {
			MobclickAgent.onEvent(this, "600_ScheduleList_PV");
		} else {
			MobclickAgent.onEvent(this, "600_NoteList_PV");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the children are being finished or only paused.
		localActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		localActivityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		// The children are destroyed before this activity's own onDestroy runs.
		localActivityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
