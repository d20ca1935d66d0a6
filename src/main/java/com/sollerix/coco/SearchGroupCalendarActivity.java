/*
 * Searches calendar events by keyword and lists EventDetail results inside a bottom
 * swipe-to-refresh layout. onCreate reads an optional starting keyword and a searchTag, which
 * picks the title and the analytics event. Then initViews wires the box and the list, and when a
 * keyword came in it calls doSearch at once. doSearch starts SearchCalendarTask and marks later
 * searches as refreshes. The text helpers shorten a string around a keyword match, highlight the
 * keyword and handle <em> markup, and addFooter appends an end-of-results line. Paging state
 * (page, endMarker, results, resultCount) lives in package-visible fields that these methods only
 * initialise.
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
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutBottom;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchGroupCalendarActivity extends BaseActivity{
	/** 布局 */
	GroupCalendarAdapter adapter;
	LinearLayout listLayout;
	LinearLayout emptyLayout;
	/** 控件 */
	EditText searchEditText;
	ImageView clearButton;
	ListView resultList;
	TextView resultCountView;
	SwipeRefreshLayoutBottom refreshLayout;
	TextView footerView;

	/** 其他变量*/
	int searchTag;
	/**
	 * endMarker and page both start at 0 and are not advanced by these methods.
	 */
	int endMarker = 0;
	int resultCount;
	int page = 0;
	String keyword; //搜索关键字
	List<EventDetail> results = new ArrayList<EventDetail>();
	boolean hasSearched = false;
	boolean isRefresh = false;

	TextWatcher textWatcher = new SearchTextWatcher(this);

	/**
	 * Returns str unchanged if it fits maxWidth with the view's paint. It is also unchanged if the
	 * first keyword match starts at index 5 or earlier, or is missing. Otherwise it keeps 5
	 * characters before the match behind "..."; for a match at 20, the text starts at index 15.
	 */
	final String ellipsizeAroundMatch(TextView view, String str, int maxWidth,
			String keyword) {
		Rect rect = new Rect();
		TextPaint paint = view.getPaint();
		paint.getTextBounds(str, 0, str.length(), rect);
		// Nothing changes when the whole string already fits, measured with the view's own paint
		// and text size.
		if (rect.width() > maxWidth) {
			int firstMatch = str.indexOf(keyword);
			int end = 5;
			if (firstMatch > end) {
				String shortened = "..."
						+ str.substring(firstMatch - end, str.length());
				paint.getTextBounds(shortened, 0, shortened.length(), rect);
				if (rect.width() < maxWidth) {
					// Widens the text one character to the left per pass, and the first candidate
					// that overflows is undone by one character. Example: the match is at 20 and
					// the text from 15 fits. The loop measures candidates from 15, 14, 13 and 12.
					// If 12 is too wide, the result is "..." plus the text from index 13.
					for (int start = firstMatch - end; start > 0; start--) {
						String candidate = "..." + str.substring(start, str.length());
						paint.getTextBounds(candidate, 0, candidate.length(), rect);
						if (rect.width() > maxWidth) {
							str = "..."
									+ str.substring(start + 1, str.length());
							paint.getTextBounds(str, 0, str.length(), rect);
							break;
						}
					}
				} else {
					// Used even though it is wider than maxWidth; no further trimming is tried.
					str = shortened;
				}
			}
		}
		return str;
	}

	/**
	 * Wraps every occurrence of keyword in a red font tag for HTML rendering.
	 */
	final String highlightKeyword(String str, String keyword) {
		// Text inside tags added for an earlier keyword is skipped.
		return str.replaceAll(Pattern.quote(keyword) + "(?![^<>]*>)",
				Matcher.quoteReplacement("<font color=\"red\">" + keyword + "</font>"));
	}

	/**
	 * Collects the text inside each <em>…</em> pair from left to right. When another <em> opens
	 * before the close, only the text after the last one is taken. Example:
	 * "a<em>x</em>b<em>p<em>q</em>" yields the candidates x and q, each added unless the v.a check
	 * rejects it.
	 */
	final List<String> extractEmphasized(String str) {
		List<String> result = new ArrayList<String>();
		String rest = str;
		// Stops as soon as either tag is missing from the remaining text.
		while (rest.contains("<em>") && rest.contains("</em>")) {
			String afterOpen = rest.substring(rest.indexOf("<em>") + "<em>".length(),
					rest.length());
			int first = afterOpen.indexOf("</em>");
			String emphasized = afterOpen.substring(0, first);
			if (emphasized.contains("<em>"))
        		emphasized = afterOpen.substring(emphasized.lastIndexOf("<em>") + "<em>".length(), first);
			if (!com.funambol.util.v.a(emphasized)) result.add(emphasized);
			// Continues just past the closing tag that was consumed.
			rest = afterOpen.substring(first + "</em>".length(), afterOpen.length());
		}
		return result;
	}

	/**
	 * Any searchTag other than 1 or 2 leaves the title text that the layout gives.
	 */
	private void initTitleBar() {
		Button rightButton = (Button) findViewById(R.id.title_right_button);
		Button leftButton = (Button) findViewById(R.id.title_left_button);
		Button titleButton = (Button) findViewById(R.id.title_text_button);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(new ExitButtonListener(this));
		if (searchTag == 1)
			titleButton.setText("搜索全部日历");
		else if (searchTag == 2)
			titleButton.setText("搜索我加入的日历");
	}

	/**
	 * Turns <em> emphasis into the same red font tags that highlightKeyword writes.
	 */
	final String replaceEmTags(String content) {
		content = content.replace("<em>", "<font color=\"red\">");
		content = content.replace("</em>", "</font>");
		return content;
	}

	private void initViews() {
        clearButton = (ImageView)findViewById(R.id.group_serach_clear);
        clearButton.setOnClickListener(new ClearInputClickListener(this));
        resultCountView = (TextView) findViewById(R.id.tv_result_count);
        searchEditText = (EditText)findViewById(R.id.jpin_group_serach_editText);
        searchEditText.setHint("请输入关键字");
        searchEditText.setOnClickListener(new InputClickListener(this));
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnKeyListener(new EnterKeyListener(this));
        // At this point listLayout, emptyLayout, refreshLayout, resultList and adapter are not yet
        // assigned, so this search starts before the list is set up.
        if (!com.funambol.util.v.a(keyword)) {
        		searchEditText.setText(keyword);
        		searchEditText.setSelection(keyword.length());
        		clearButton.setVisibility(View.VISIBLE);
        		hideKeyboard();
        		doSearch();
        }
        listLayout = (LinearLayout)findViewById(R.id.list_linear);
        emptyLayout = (LinearLayout)findViewById(R.id.search_group_schedule_empty);
        refreshLayout = (SwipeRefreshLayoutBottom)this.findViewById(R.id.refresher);
        refreshLayout.setOnRefreshListener(new GroupCalendarLoadMoreListener(this));
        resultList = (ListView)findViewById(R.id.group_serach_calendar_list);
        adapter = new GroupCalendarAdapter(this, this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new GroupCalendarItemClickListener(this));
	}

	final void addFooter(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 66 dp converted to pixels; at density 2.0 the footer is 132 px tall.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(66 * dm.density));
		footerView = new TextView(this);
		footerView.setTextSize(11);
		footerView.setText("已显示全部搜索结果");
		footerView.setTextColor(Color.parseColor("#888e92"));
		footerView.setLayoutParams(params);
		footerView.setGravity(Gravity.CENTER);
		// Passing false makes the footer unselectable, so it does not act as a list item. Each
		// call adds one more footer view.
		resultList.addFooterView(footerView, null, false);
	}

	/**
	 * The first search with network has isRefresh false; every later one has true, since
	 * hasSearched is never reset here. keyword is overwritten even when the input is empty. The
	 * result says whether a task started.
	 */
	final boolean doSearch() {
		boolean started = false;
		keyword = searchEditText.getText().toString().trim();
		if (keyword == null || keyword.equals("")) {
			Toast.makeText(this, R.string.search_calendar_no_input, Toast.LENGTH_LONG).show();
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (!hasSearched) {
					hasSearched = true;
					isRefresh = false;
				}
				else isRefresh = true;
				SearchCalendarTask searchCalendarTask = new SearchCalendarTask(SearchGroupCalendarActivity.this, SearchGroupCalendarActivity.this, keyword);
				searchCalendarTask.execute(new Void[0]);
				started = true;
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG)
				.show();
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
		setContentView(R.layout.search_group_calendar_layout);
		// Both extras are read before initTitleBar, which uses searchTag, and initViews, which
		// uses keyword. A missing tag extra leaves searchTag at 0, so no title text is set and no
		// event is logged.
		Intent startIntent = getIntent();
		if (startIntent != null) {
			if (startIntent.hasExtra("text")) keyword = startIntent.getStringExtra("text");
			searchTag = startIntent.getIntExtra("search_group_calendar_tag", 0);
		}
		if (searchTag==1) MobclickAgent.onEvent(this, "610_SearchGroupCalendarActivity_PV", "全部内容");
		else if (searchTag==2) MobclickAgent.onEvent(this, "611_SearchGroupCalendarActivity_PV", "我加入的");
		initTitleBar();
		initViews();
	}

}
