/*
 * Editing screen with two swipeable pages, schedule and note, kept in step with two radio tabs and
 * their indicator images. onCreate vets the note id, builds the tabs and then the pager, and picks
 * the start page from the "type" extra. Fragments report their state through onResult, which
 * rebuilds the title bar's cancel and done buttons. The back key, first window focus and page
 * changes are passed to whichever fragment the pager shows.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.fragment.AllEditFragmentBase;
import com.sollerix.coco.fragment.NoteEditFragment;
import com.sollerix.coco.fragment.StringResultCallback;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.schedule.GuideHelper;
import com.sollerix.coco.schedule.ScheduleFragment;
import com.sollerix.coco.view.CustomViewPager;

import java.util.ArrayList;

public class AllEdit extends BaseFragmentActivity implements OnPageChangeListener, StringResultCallback {

	/**
	 * Index 0 is the schedule tab and 1 the note tab, matching the page order in fragments.
	 */
	ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();
	CustomViewPager pager;
	private ArrayList<AllEditFragmentBase> fragments;
	private PagerAdapter pagerAdapter;
	/**
	 * Last result type shown in the title bar; onResult skips repeats of it, and onKeyDown checks
	 * it for 2 and 3.
	 */
	private int currentResultType = 0;
	boolean firstFocus = true;
	/**
	 * Static, so one value is shared across instances; initPager overwrites it from the Intent,
	 * leaving null when there is no "type" extra.
	 */
	public static String type = "note";
	long noteId;
	
	View.OnClickListener backListener = new FinishClickListener2(this);
	
	/**
	 * Built at construction with this activity; onResult attaches cancelListener and doneListener
	 * to the title buttons.
	 */
	View.OnClickListener cancelListener = new AllEditClickListener(this);
	View.OnClickListener doneListener = new AllEditActionListener(this);
	View.OnClickListener fragmentDoneListener = new AllEditDoneClickListener(this);
	View.OnClickListener widgetEventsListener = new AllEditClickListener2(this);
	View.OnClickListener resetListener = new AllEditRefreshListener(this);
	
	private void initPager() {
		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		pager = (CustomViewPager) findViewById(R.id.pager);
		fragments = new ArrayList<AllEditFragmentBase>();
		type = getIntent().getStringExtra("type");
		if("note".equals(type)) {
			GuideHelper.setStartGuideState(1);
		} else {
			GuideHelper.setStartGuideState(0);
		}
		
		// After recreation the fragment manager may still hold both pages under their tags, so
		// they are reused; fresh fragments are made only when page 0 is absent.
		AllEditFragmentBase scheduleFragment = (AllEditFragmentBase) getFragmentAt(0);
		AllEditFragmentBase todoFragment = (AllEditFragmentBase) getFragmentAt(1);
		if (scheduleFragment == null) {
			scheduleFragment = new ScheduleFragment();
			todoFragment = new NoteEditFragment();
		}
		
		fragments.add(scheduleFragment);
		fragments.add(todoFragment);
		pagerAdapter = new AllEditPagerAdapter(this, getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		ViewCompat.setOverScrollMode(pager, ViewCompat.OVER_SCROLL_NEVER);
		pager.setOnPageChangeListener(this);
		// Page 1 is chosen only for type "note". Any other value, null included, opens page 0, and
		// only the unmatched case sets the schedule indicator here.
		if("schedule".equals(type)) {
			pager.setCurrentItem(0);
		} else if("note".equals(type)) {
			pager.setCurrentItem(1);
		} else {
			pager.setCurrentItem(0);
			showScheduleTab();
		}
	}

	private void initTabs() {
		tabButtons.add((RadioButton) findViewById(R.id.title_schedule));
		tabButtons.add((RadioButton) findViewById(R.id.title_todo));
		tabButtons.get(0).setOnClickListener(new AllEditTabListener(this));
		tabButtons.get(1).setOnClickListener(new AllEditTabListener(this));
	}
	
	final AllEditFragmentBase getCurrentFragment() {
		if (pager != null && fragments != null) {
			int currentItem = pager.getCurrentItem();
			return fragments.get(currentItem);
		} else {
			return null;
		}
	}

	final void showScheduleTab() {
		findViewById(R.id.iv_tab_schedule).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_tab_todo).setVisibility(View.INVISIBLE);
	}

	final void showTodoTab() {
		findViewById(R.id.iv_tab_schedule).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_tab_todo).setVisibility(View.VISIBLE);
	}
	
	final void reportWidgetEvents() {
		// Each widget extra is checked on its own, so an Intent carrying several of them logs
		// several analytics events.
		if(getIntent() !=null && getIntent().hasExtra("scheduleWidget4x3_add_schedule")) {
    		MobclickAgent.onEvent(this, "610_Widget", "scheduleWidget4x3添加日程");
    	}
    	if(getIntent() !=null && getIntent().hasExtra("widget4x1_add")) {
    		MobclickAgent.onEvent(this, "610_Widget", "widget4x1添加日程");
    	}
    	if(getIntent() !=null &&  getIntent().hasExtra("widget4x2_add")){
    		MobclickAgent.onEvent(this,"621_Widget","widget4x2添加日程");
    	}
	}
	
	public Fragment getFragmentAt(int position) {
		// Builds the tag FragmentPagerAdapter gives its pages from the pager's view id and the
		// position. It returns null when no fragment with that tag is attached, as on first
		// creation.
		String name = "android:switcher:" + pager.getId() + ":" + position;
	    return getSupportFragmentManager().findFragmentByTag(name);
	}

	@Override
	public void onResult(int mode, int resultType, String result){
		 AllEditFragmentBase currentFragment = getCurrentFragment();
		 // A result from a fragment whose mode differs from the current page's is dropped, and so
		 // is a result type equal to the last one, so the title only updates on a change.
		 if(currentFragment==null||currentFragment.getMode() !=mode)return;
		 if(currentResultType == resultType)return;
		 currentResultType = resultType;
		 RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
		 Button left = (Button) layout.findViewById(R.id.title_left_text);
		 TextView right = (TextView) layout.findViewById(R.id.title_right_text);
		 TextView center = (TextView) layout.findViewById(R.id.title_text);
		 center.setText(result);
		 switch (resultType) {
		 // Type 2 shows the done button greyed and unclickable. Type 3 colours it and attaches
		 // doneListener, and setOnClickListener also makes the view clickable again, which undoes
		 // type 2.
		 case 2:
			 left.setVisibility(View.VISIBLE);
			 left.setText("取消");
			 left.setOnClickListener(cancelListener);
			 right.setVisibility(View.VISIBLE);
			 right.setText(R.string.schedule_activity_done);
			 right.setTextColor(getResources().getColor(R.color.schedule_edit_save_unable));
			 right.setClickable(false);
			 break;
		 case 3:
			 left.setVisibility(View.VISIBLE);
			 left.setText("取消");
			 left.setOnClickListener(cancelListener);
			 right.setVisibility(View.VISIBLE);
			 right.setText(R.string.schedule_activity_done);
			 right.setTextColor(getResources().getColorStateList(R.color.title_text_color_selector));
			 right.setOnClickListener(doneListener);	  
			 break;
		 default:
			 left.setVisibility(View.VISIBLE);
			 left.setText("取消");
			 left.setOnClickListener(cancelListener);
			 right.setVisibility(View.VISIBLE);
			 right.setText(R.string.schedule_activity_done);
			 break;
		 }
		 // For note editing the done button is shown whatever the result type.
		 if(type!=null&&type.equalsIgnoreCase("note")){
			 right.setVisibility(View.VISIBLE);
			 right.setText(R.string.schedule_activity_done);
		 }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent.hasExtra("type")){
			type = intent.getStringExtra("type");
			if(type!=null&&type.equalsIgnoreCase("note")){
				if(intent.hasExtra("id")){
					// An id extra equal to Integer.MAX_VALUE, or one getLongExtra cannot read as a
					// long and so answers with that default, closes the screen before any layout
					// is set.
					noteId = intent.getLongExtra("id", Integer.MAX_VALUE);
					if(noteId ==Integer.MAX_VALUE) {
			    		finish();
			    		return;
			    	}
				}
			}
		}
		// requestFeature has to come before setContentView. initTabs must run before initPager,
		// because setCurrentItem in initPager can call onPageSelected, which indexes tabButtons.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_edit);
		initTabs();
		initPager();
		reportWidgetEvents();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			GuidePrefs guidePrefs = new GuidePrefs(this);
			if(guidePrefs.isShowScheduleGuide()) {
				GuideHelper.removeGuideOverlay(this);
				guidePrefs.setShowScheduleGuide(false);
				return true;
			}
			// Types 2 and 3 hand the back key to the fragment's onCancel. Every first back press
			// is consumed here, so the default back handling never runs for it.
			switch (currentResultType) {
			case 2:
			case 3:
				getCurrentFragment().onCancel();
				return true;
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Only a "schedule" type moves the pager, to page 0; the static type field keeps its old
		// value.
		if(getIntent() != null && getIntent().hasExtra("type")) {
			if("schedule".equals(getIntent().getStringExtra("type"))) {
				pager.setCurrentItem(0);
				return;
			}
		} 
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// The page being shown gets the other page's title through onTextChanged, so a title
			// typed on one tab carries over to the other.
			fragments.get(0).onTextChanged(fragments.get(1).getTitle());
			showScheduleTab();
			GuideHelper.setStartGuideState(0);
			break;
		case 1:
			fragments.get(1).onTextChanged(fragments.get(0).getTitle());
			showTodoTab();
			GuideHelper.setStartGuideState(1);
			break;
		}
		// Checking the tab here keeps the radio buttons in step when the user swipes instead of
		// tapping a tab.
		tabButtons.get(position).setChecked(true);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no view consumed reach this method; a press here hides the soft
		// keyboard of whatever view has focus.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(getCurrentFocus()!= null && getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// firstFocus makes this fire once per instance, telling the shown fragment through
		// onToggled(true) when the window first gains focus.
		if(hasFocus&&firstFocus) {
			firstFocus = false;
			getCurrentFragment().onToggled(hasFocus);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
}
