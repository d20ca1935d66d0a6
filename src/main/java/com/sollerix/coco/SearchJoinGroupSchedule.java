/*
 * Searches schedules by keyword and lists UserProfile results inside a bottom swipe-to-refresh
 * layout. searchTag chooses the joined or the full scope, which sets the title and the analytics
 * event. A keyword passed in as "text" is kept apart as initialKeyword. When that keyword is
 * present, initViews copies it into the box and calls doSearch, which stores the trimmed text in
 * keyword and starts SearchScheduleTask. onCreate may open the keyboard before the layout is set.
 * The text helpers shorten, highlight and unpack <em> markup in the same way as the calendar
 * search.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutBottom;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchJoinGroupSchedule extends BaseActivity{
	/** 布局 */
	SearchJoinGroupAdapter adapter;
	LinearLayout listLayout;
	LinearLayout emptyLayout;
	/** 控件 */
	EditText searchEditText;
	ListView resultList;
	TextView footerView;
	TextView resultCountView;
	SwipeRefreshLayoutBottom refreshLayout;
	ImageView clearButton;

	/** 其他变量*/
	int searchTag; //1代表我加入的日程；2代表全部日程
	int resultCount;
	int page = 0;
	/**
	 * Like page, starts at 0 and is not advanced by these methods.
	 */
	int endMarker = 0;
	String keyword; //当前搜索的关键字
	String initialKeyword; //上一个页面传来的关键字
	List<UserProfile> results = new ArrayList<UserProfile>();

	TextWatcher textWatcher = new SearchJoinTextWatcher(this);

	/**
	 * Fits str into maxWidth by cutting the front so that the first keyword match stays
	 * visible. A match at index 5 or earlier, or no match, leaves str as it is.
	 */
	final String ellipsizeAroundMatch(TextView view, String str, int maxWidth,
			String keyword) {
		Rect rect = new Rect();
		TextPaint paint = view.getPaint();
		paint.getTextBounds(str, 0, str.length(), rect);
		// Measured with the view's paint, so the width depends on its current text size.
		if (rect.width() > maxWidth) {
			int firstMatch = str.indexOf(keyword);
			int end = 5; 
			if (firstMatch > end) {
				// Keeps the five characters before the match: a match at 12 gives "..." plus the
				// text from index 7.
				String shortened = "..." + str.substring(firstMatch - end,
						str.length());
				paint.getTextBounds(shortened, 0, shortened.length(), rect);
				if (rect.width() < maxWidth) {
					// Moves the cut one character left per pass. On the first overflow it takes
					// the previous cut, which leaves the longest tail found to fit.
					for (int start = firstMatch - end; start > 0; start--) {
						String candidate = "..." + str.substring(start, str.length());
						paint.getTextBounds(candidate, 0, candidate.length(), rect);
						if (rect.width() > maxWidth) {
							str = "..." + str.substring(start + 1, str.length());
							paint.getTextBounds(str, 0, str.length(), rect);
							break;
						}
					}
				} else {
					// Kept even though it is wider than maxWidth.
					str = shortened;
				}
			}
		}
		return str;
	}

	/**
	 * Pattern.quote and Matcher.quoteReplacement make the keyword literal on both sides, so "a.b"
	 * matches only the text a.b and a $ in it is copied as it is. Example: "team meet" with
	 * keyword "meet" becomes team <font color="red">meet</font>.
	 */
	final String highlightKeyword(String str, String keyword) {
		// Text inside tags added for an earlier keyword is skipped.
		return str.replaceAll(Pattern.quote(keyword) + "(?![^<>]*>)",
				Matcher.quoteReplacement("<font color=\"red\">" + keyword + "</font>"));
	}

	/**
	 * Each <em>…</em> pair yields its inner text. A second <em> before the close keeps only the
	 * part after the last one, so "<em>p<em>q</em>" yields q. Every piece then passes the v.a
	 * check before it is added.
	 */
	final List<String> extractEmphasized(String str) {
		List<String> result = new ArrayList<String>();
		String rest = str;
		while (rest.contains("<em>") && rest.contains("</em>")) {
			String afterOpen = rest.substring(rest.indexOf("<em>") + "<em>".length(),
					rest.length());
			int first = afterOpen.indexOf("</em>");
			String emphasized = afterOpen.substring(0, first);
			if (emphasized.contains("<em>"))
        		emphasized = afterOpen.substring(emphasized.lastIndexOf("<em>") + "<em>".length(), first);
			if (!com.funambol.util.v.a(emphasized)) result.add(emphasized);
			rest = afterOpen.substring(first + "</em>".length(), afterOpen.length());
		}
		return result;
	}

	private void initTitleBar() {
		Button rightButton = (Button) findViewById(R.id.title_right_button);
		Button leftButton = (Button) findViewById(R.id.title_left_button);
		Button titleButton = (Button) findViewById(R.id.title_text_button);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new SearchJoinExitListener(this));
		if (searchTag == 1)
			titleButton.setText("搜索我加入的日程");
		else if (searchTag == 2)
			titleButton.setText("搜索全部日程");
	}

	/**
	 * For example, "<em>team</em>" becomes <font color="red">team</font>, the same markup
	 * highlightKeyword produces.
	 */
	final String replaceEmTags(String content) {
		content = content.replace("<em>", "<font color=\"red\">");
		content = content.replace("</em>", "</font>");
		return content;
	}

	private void initViews() {
		listLayout = (LinearLayout)findViewById(R.id.list_linear);
		emptyLayout = (LinearLayout)findViewById(R.id.search_group_schedule_empty); 
        clearButton = (ImageView)findViewById(R.id.group_serach_clear);
        clearButton.setOnClickListener(new SearchJoinClearInputListener(this));
        searchEditText = (EditText)findViewById(R.id.jpin_group_serach_editText);
        searchEditText.setHint("请输入关键字");
        searchEditText.setOnClickListener(new SearchJoinInputClickListener(this));
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnKeyListener(new SearchJoinEnterKeyListener(this));
        // listLayout and emptyLayout are already bound here. resultCountView, refreshLayout,
        // resultList and adapter are still unassigned when this search starts.
        if (!com.funambol.util.v.a(initialKeyword)) {
        		searchEditText.setText(initialKeyword);
        		searchEditText.setSelection(initialKeyword.length());
        		clearButton.setVisibility(View.VISIBLE);
        		hideKeyboard();
        		doSearch();
        }
        refreshLayout = (SwipeRefreshLayoutBottom)this.findViewById(R.id.refresher);
        resultCountView = (TextView)findViewById(R.id.tv_result_count);
        refreshLayout.setOnRefreshListener(new SearchJoinLoadMoreListener(this));
        resultList = (ListView)findViewById(R.id.group_serach_calendar_list);
        adapter = new SearchJoinGroupAdapter(this, this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new SearchJoinItemClickListener(this));
	}

	final void addFooter(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 66 dp in pixels, e.g. 198 px at density 3.0.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(66 * dm.density));
		footerView = new TextView(this);
		footerView.setTextSize(11);
		footerView.setText("已显示全部搜索结果");
		footerView.setTextColor(Color.parseColor("#888e92"));
		footerView.setLayoutParams(params);
		footerView.setGravity(Gravity.CENTER);
		// Passing false makes the footer unselectable. Each call adds one more footer view.
		resultList.addFooterView(footerView, null, false);
	}

	/**
	 * Unlike the calendar search, no first-search or refresh state is tracked. Each call with a
	 * keyword and a network just starts a new task; the result says whether it did.
	 */
	final boolean doSearch() {
		boolean started = false;
		// The typed text becomes keyword, while initialKeyword keeps the value that was passed in.
		keyword = searchEditText.getText().toString().trim();
		if (keyword == null || keyword.equals("")) {
			Toast.makeText(this, R.string.search_calendar_no_input, Toast.LENGTH_LONG).show();
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				SearchScheduleTask searchScheduleTask = new SearchScheduleTask(SearchJoinGroupSchedule.this, SearchJoinGroupSchedule.this, keyword);
				searchScheduleTask.execute();
				started = true;
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
			}
			hideKeyboard();
		}
		return started;
	}

	final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			LogUtil.printConsole("hide?");
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		} else {
			LogUtil.printConsole("hide failed");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		if (startIntent != null) {
			// A missing tag extra gives searchTag 0, which sets no title and logs no event.
			if (startIntent.hasExtra("text")) initialKeyword = startIntent.getStringExtra("text");
			searchTag = startIntent.getIntExtra("search_group_schedule_tag", 0);
		}
		// 从我加入的日程进入且没有带入关键字时，直接弹出键盘
		if (searchTag == 1 && com.funambol.util.v.a(initialKeyword)) getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
																+ WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Runs after the soft input mode may have been set. That mode adds the visible-state and
		// adjust-pan flags, which sit in separate bit fields, so the sum equals their bitwise OR.
		setContentView(R.layout.search_join_group_schedule_layout);
		if (searchTag==1) MobclickAgent.onEvent(this, "611_SearchJoinGroupSchedule_PV", "我加入的");
		else if (searchTag==2) MobclickAgent.onEvent(this, "610_SearchJoinGroupSchedule_PV", "全班内容");
		// initTitleBar needs searchTag and initViews needs initialKeyword, and both are read
		// above.
		initTitleBar();
		initViews();
	}
}
