/*
 * Runs a keyword search for shared group calendars and shows the matches in a list. The search
 * button and a calendarId extra both lead to doSearch. doSearch checks for text and a network
 * before it starts SearchGroupCalendarTask. showResults pushes a list into the GroupListAdapter
 * and updates the count line. The list view and the result lists are static fields, so every
 * instance shares them. onDestroy drops the list view only when it still belongs to the activity
 * being destroyed.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class SearchGroupCalendar extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so these lists are shared by every instance of the screen and outlive any one of
	 * them.
	 */
	static List<GroupInfo> allResults = null;
	static List<GroupInfo> joinedResults = null;

	/** 控件 */
	private ImageView searchButton;
	EditText searchEditText;
	ImageView clearButton;
	LinearLayout noResultLayout;
	private TextView resultCountView;
	/**
	 * Static as well; bindViews assigns it for each new instance and onDestroy may clear it.
	 */
	static ListView resultList;

	/* 其他成员变量 */
	protected float density;
	/**
	 * readIntentExtras assigns this only after any calendarId search has already been started, so
	 * that search begins while the value is still the default 0.
	 */
	int searchType = 0;
	static List<GroupInfo> groupResults = null;

	TextWatcher textWatcher = new GroupSearchTextWatcher(this);

	Comparator<GroupInfo> comparator = new GroupResultComparator(this);

	// methods of SearchGroupCalendar
	final void doSearch() {
		// toString never yields null. Trimming makes input of only spaces count as empty, which
		// shows a toast and starts nothing.
		String keyword = searchEditText.getText().toString().trim();
		if (keyword == null || keyword.equals("")) {
			Toast.makeText(SearchGroupCalendar.this,
					R.string.search_calendar_no_input, Toast.LENGTH_LONG).show();
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				// The no-result panel is hidden and the list shown before the task starts, so an
				// earlier empty state does not stay on screen.
				noResultLayout.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
				SearchGroupCalendarTask searchGroupCalendarTask = new SearchGroupCalendarTask(
						SearchGroupCalendar.this, SearchGroupCalendar.this, keyword);
				searchGroupCalendarTask.execute2(new Void[0]);
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG)
						.show();
				// Clearing the adapter with null also hides the count line.
				showResults(null);
			}
			// Reached with or without a network, but not for empty input.
			hideKeyboard();
		}
	}

	/**
	 * Relies on the adapter set in bindViews being a GroupListAdapter. A non-null list of 3 items
	 * makes the count line show 3. Null hides the count view and resets its text to zero.
	 */
	final void showResults(List<GroupInfo> result) {
		GroupListAdapter adapter = (GroupListAdapter) resultList.getAdapter();
		adapter.setGroups(result);
		adapter.notifyDataSetChanged();
		if (result != null) {
	        resultCountView.setVisibility(View.VISIBLE);
	        resultCountView.setText("为您找到" + result.size()
	          + "个相关的共享日历");
	      }else{
	    	resultCountView.setVisibility(View.GONE);
	        resultCountView.setText("为您找到0个相关的共享日历");
	      }
	}

	private void readIntentExtras(){
		Intent intent = this.getIntent();
		if (intent.hasExtra("calendarId")) {
			// Written into the box as a decimal number, e.g. 1024 becomes "1024", and searched at
			// once. This needs bindViews to have run first.
			long calendarId = intent.getLongExtra("calendarId", Long.MIN_VALUE);
			searchEditText.setText("" + calendarId);
			doSearch();
		}
		if (intent.hasExtra("searchType")) {
			searchType = intent.getIntExtra("searchType", 0);
		}
	}

	private void initViews(){
		initTitleBar();
		bindViews();		
	}
	
	private void bindViews(){
		noResultLayout = (LinearLayout)this.findViewById(R.id.layout_no_rst);
        searchButton = (ImageView)findViewById(R.id.group_serach_bntton);
        searchEditText = (EditText)findViewById(R.id.group_serach_editText);
        resultCountView = (TextView)findViewById(R.id.tv_result_count);
        clearButton = (ImageView)findViewById(R.id.group_serach_clear);
        clearButton.setOnClickListener(new KeywordClearClickListener(this));
        searchEditText.setHint(R.string.search_group_edit_hint);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnKeyListener(new KeywordSearchKeyListener(SearchGroupCalendar.this));
        searchButton.setOnClickListener(this);
        
        resultList = (ListView)findViewById(R.id.group_serach_calendar_list);    
        resultList.setAdapter(new GroupListAdapter(this, this));
        resultList.setOnItemClickListener(new SearchResultClickListener(SearchGroupCalendar.this));
	}

	private void initTitleBar(){
		Button rightButton = (Button) findViewById(R.id.title_right_button);
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        Button titleButton = (Button)findViewById(R.id.title_text_button);
        rightButton.setVisibility(View.GONE);
        //设置事件
        leftButton.setOnClickListener(new BackClickListener3(this));
        titleButton.setText("搜索");
	}
	
	private void hideKeyboard(){
		 InputMethodManager imm = (InputMethodManager)getApplicationContext()
		            .getSystemService(Context.INPUT_METHOD_SERVICE);
		     if (imm != null) {
		    	 LogUtil.printConsole("hide?");
		         imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		     }else{
		    	 LogUtil.printConsole("hide failed");
		     }		
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_serach_bntton:
			doSearch();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_group_calendar);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;		
		initViews();
		// readIntentExtras fills the text box and searches it, so it has to follow initViews.
		readIntentExtras();
		JSONObject obj = new JSONObject();
		ZhugeSDK.getInstance().track(this, "600_user_查找群组日历", obj);
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the shared static list. Comparing the list's
		// context keeps that newer list intact.
		if (resultList != null && resultList.getContext() == this) {
			resultList = null;
		}
		super.onDestroy();
	}
	
	
}
