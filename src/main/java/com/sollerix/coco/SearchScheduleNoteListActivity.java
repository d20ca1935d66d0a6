/*
 * Searches schedules and notes for one keyword on a two-page screen. initViews builds a schedule
 * fragment and a note fragment and hands them, in that order, to MyFragmentPagerAdapter. It keeps
 * the tab marks in step with the page shown and starts on the page given by the "item" extra.
 * doSearch sends the trimmed keyword to both fragments, each with its own count callback, and then
 * hides the keyboard. UpdateReceiver listens for the schedule and note update broadcasts from
 * onCreate until onDestroy.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sollerix.coco.fragment.SearchNoteFragment;
import com.sollerix.coco.fragment.SearchScheduleFragment;
import com.sollerix.coco.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchScheduleNoteListActivity extends BaseFragmentActivity {
	/** 控件 */
	Button scheduleTitleButton;
	Button todoTitleButton;
	EditText searchEditText;
	ImageView clearButton;
	ImageView scheduleTabIcon;
	ImageView todoTabIcon;
    ViewPager viewPager;

    RelativeLayout searchBody;

    /** 其他变量 */
    int currentItem;
    SearchScheduleFragment scheduleFragment;
    SearchNoteFragment noteFragment;
    String keyword;
    
	/**
	 * Index 0 is the schedule page and index 1 the note page; the tab marks and currentItem depend
	 * on this order.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();

	// ----------------------- SearchTextWatcher -----------------------

	TextWatcher textWatcher = new SearchScheduleTextWatcher(this);

	// ----------------------- methods of SearchScheduleNoteListActivity -----------------------

	private void initViews() {
		searchBody = (RelativeLayout) findViewById(R.id.search_body);
		clearButton = (ImageView)findViewById(R.id.group_serach_clear);
		clearButton.setOnClickListener(new SearchClearClickListener(this));

		searchEditText = (EditText)findViewById(R.id.group_serach_editText);
        searchEditText.setOnClickListener(new SearchKeyboardClickListener(this));
        searchEditText.setHint("请输入关键字");
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnKeyListener(new SearchEnterKeyListener(this));

        scheduleFragment =  new SearchScheduleFragment();
        noteFragment =  new SearchNoteFragment();

        fragments.add(scheduleFragment);
        fragments.add(noteFragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // SearchPageChangeListener serves GroupSearchActivity; this screen only moves its tab marks.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scheduleTabIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                todoTabIcon.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
        				this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // These are looked up after the page listener is set; the listener reads them only when a
        // page gets selected.
        scheduleTabIcon = (ImageView)findViewById(R.id.iv_tab_schedule);
        todoTabIcon = (ImageView)findViewById(R.id.iv_tab_todo);

        scheduleTitleButton = (Button) findViewById(R.id.title_schedule);
        scheduleTitleButton.setOnClickListener(new ShowPersonalTabListener(this));
    
        todoTitleButton = (Button) findViewById(R.id.title_todo);
        todoTitleButton.setOnClickListener(new ShowTodoTabListener(this));
        // setCurrentItem may fire onPageSelected, which reads both tab marks, so this call has to
        // follow their lookups. The pager clamps a value past the last page to page 1.
        viewPager.setCurrentItem(currentItem);
        // The marks are also set directly, because selecting page 0 on a fresh pager is no page
        // change and fires no callback.
        if(currentItem == 0) {
        		scheduleTabIcon.setVisibility(View.VISIBLE);
        		todoTabIcon.setVisibility(View.GONE);
        }else {
        		scheduleTabIcon.setVisibility(View.GONE);
        		todoTabIcon.setVisibility(View.VISIBLE);
        }
	}

	final void doSearch() {
		keyword = searchEditText.getText().toString().trim();
		// toString never gives null; blank input only shows a toast.
		if (keyword == null || keyword.equals("")) {
			Toast.makeText(this,R.string.search_calendar_no_input, Toast.LENGTH_LONG).show();
		} else {
			// Both fragments get the same keyword, and no network check is made first.
			scheduleFragment.search(keyword, new ScheduleCountCallback(this));
			noteFragment.search(keyword, new TodoCountCallback(this));
			hideKeyboard();
		}
	}

	private void initTitleBar() {
		Button rightButton = (Button) findViewById(R.id.title_right_button);
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        Button titleButton = (Button)findViewById(R.id.title_text_button);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new ExitClickListener(this));
        titleButton.setText("搜索");
	}

	final void hideKeyboard(){
		 InputMethodManager imm = (InputMethodManager)getApplicationContext()
		            .getSystemService(Context.INPUT_METHOD_SERVICE);
		     if (imm != null) {
		    	 LogUtil.printConsole("hide?");
		         imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		     }else{
		    	 LogUtil.printConsole("hide failed");
		     }
	}

	//----------------------onCreate---------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_schedule_note_layout);
		// Read before initViews, which selects this page; a missing extra opens the schedule page.
		currentItem = this.getIntent().getIntExtra("item", 0);
		initTitleBar();
		initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("coco.action.schedule.update");
        filter.addAction("coco.action.note.update");
        // receiver is declared further down, but field initialisers run at construction, so it is
        // already set here.
        registerReceiver(receiver, filter);
	}

	/**
	 * Created with the activity and paired with the registration in onCreate.
	 */
	UpdateReceiver receiver = new UpdateReceiver(this);
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, which matches the single registration made in
		// onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
