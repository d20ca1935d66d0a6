/*
 * Shows search results across all group calendars and schedules. searchKeyword stores the keyword
 * and logs an event, then startSearch empties both lists and, for a non-empty keyword with a
 * network, starts a SearchAllGroupTask given this fragment. The adapters and listeners from
 * initViews read this fragment's lists and keyword. onCreateView must run before searchKeyword or
 * clearResults, since both touch the adapters and views.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.ListViewForMenuLeft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAllGroupFragment extends Fragment {
	RelativeLayout rootLayout;
	LinearLayout emptyView;
	ScrollView scrollView;
	LinearLayout groupCalendarLayout;
	TextView groupCalendarCount;
	ListViewForMenuLeft groupCalendarList;
	RelativeLayout groupCalendarMoreLayout;
	LinearLayout groupScheduleLayout;
	TextView groupScheduleCount;
	ListViewForMenuLeft groupScheduleList;
	RelativeLayout groupScheduleMoreLayout;
	
	List<EventDetail> calendars = new ArrayList<EventDetail>();
	List<UserProfile> schedules = new ArrayList<UserProfile>();
	
	SearchAllGroupCalendarAdapter groupCalendarAdapter;
	SearchAllGroupScheduleAdapter groupScheduleAdapter;
	
	int calendarSize;
	int scheduleSize;
	/**
	 * The latest keyword; the more-listeners read it when clicked.
	 */
	String keyword;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the layout's root must be a RelativeLayout for the cast
		// below.
		View view = inflater.inflate(R.layout.search_all_group_fragment, null);
		rootLayout = (RelativeLayout) view;
		
		initViews();
		return view;
	}
	
	// 文字过宽时截掉关键字之前的部分，前面加上省略号
	final String ellipsize(TextView textView, String longText, int maxWidth, String keyword) {
		// Text that fits comes back unchanged, and so does text whose keyword is missing or starts
		// in its first five characters. Otherwise the cut starts five characters before the
		// keyword. A first cut that overflows is used as is; one that fits moves its start left
		// one character at a time until the next step would overflow.
		String result = longText;
		Rect bounds = new Rect();
		TextPaint paint = textView.getPaint();
		paint.getTextBounds(result, 0, result.length(), bounds);
		if (bounds.width() > maxWidth) {
			int index = result.indexOf(keyword);
			if (index > 5) {
				String shortened = "..." + result.substring(index - 5, result.length());
				paint.getTextBounds(shortened, 0, shortened.length(), bounds);
				if (bounds.width() < maxWidth) {
					// For example, with the keyword at index 20 the tails from 15, 14 and 13 are
					// measured; if the tail from 12 overflows, the result is ... plus the text
					// from 13.
					for (int i = index - 5; i > 0; i--) {
						String text = "..."
								+ result.substring(i, result.length());
						paint.getTextBounds(text, 0, text.length(),
								bounds);
						int width = bounds.width();
						if (width <= maxWidth) {
							continue;
						} else {
							result = "..." + result.substring(i + 1, result.length());
							paint.getTextBounds(result, 0, result.length(),
									bounds);
							int secondWidth = bounds.width();
							break;
						}
					}
				} else {
					result = shortened;
				}
			}
		}
		return result;
	}
	
	/**
	 * The keyword is matched literally, and every occurrence outside a tag (such as one added for
	 * an earlier keyword) is wrapped. The result is meant for HTML rendering.
	 */
	final String highlightKeyword(String result, String keyword) {
		// Pattern.quote keeps regex characters in the keyword literal, and quoteReplacement does
		// the same for $ or \ in the replacement. The lookahead rejects a match that has a '>'
		// after it with no '<' in between, that is, a match inside a tag: with keyword red, the
		// red in <font color="red"> stays, while red in the text is wrapped.
		return result.replaceAll(Pattern.quote(keyword) + "(?![^<>]*>)",
				Matcher.quoteReplacement("<font color=\"red\">" + keyword + "</font>"));
	}
	
	// 取出所有 <em></em> 之间的文字
	final List<String> extractHighlights(String keywords) {
		// Each pass drops the text up to the first <em>, takes the text up to the next </em>, and
		// continues after it, so a<em>x</em>b<em>y</em> gives x and y. When the taken text holds
		// another <em>, only the part after the last one is kept: <em>a<em>b</em> gives b. A word
		// is added only when v.a returns false for it.
		String result = keywords;
		List<String> highlights = new ArrayList<String>();
		while ((result.contains("<em>"))
				&& (result.contains("</em>"))) {

			int i = result.indexOf("<em>");
			result = result.substring(i + "<em>".length(), result.length());
			i = result.indexOf("</em>");
			String word = result.substring(0, i);
			if (word.contains("<em>")) {
				int j = word.lastIndexOf("<em>");
				word = result.substring(j + "<em>".length(), i);
			}
			if (!v.a(word)) {
				highlights.add(word);
			}
			result = result.substring(i + "</em>".length(), result.length());
		}
		return highlights;
	}
	
	private void startSearch(){
		calendars.clear();
		schedules.clear();
		// Notified before the search so both lists show empty at once; an empty keyword only
		// clears them.
		groupCalendarAdapter.notifyDataSetChanged();
		groupScheduleAdapter.notifyDataSetChanged();
		if (keyword != null && !keyword.equals("")) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				new SearchAllGroupTask(SearchAllGroupFragment.this,
						getActivity(), keyword).execute(new Void[0]);
			} else {
				// With no network, only this toast appears and the lists stay empty.
				Toast.makeText(getActivity(), R.string.no_network,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	final String highlightEm(String result){
		// Turns the <em> markers into red font tags for HTML rendering and leaves all other text
		// as it is.
		return result.replace("<em>", "<font color=\"red\">")
				.replace("</em>", "</font>");
	}
	
	private void initViews(){
		emptyView = (LinearLayout) rootLayout.findViewById(R.id.search_group_empty);
		scrollView = (ScrollView) rootLayout.findViewById(R.id.scroll);
		
		groupCalendarLayout = (LinearLayout) rootLayout.findViewById(R.id.group_calendar_linear);
		groupCalendarCount = (TextView) rootLayout.findViewById(R.id.group_calendar_count);
		groupCalendarList = (ListViewForMenuLeft) rootLayout.findViewById(R.id.group_calendar_list);
		groupCalendarMoreLayout = (RelativeLayout) rootLayout.findViewById(R.id.group_calendar_more_rel);
		groupCalendarMoreLayout.setOnClickListener(new SearchAllMoreListener(this));
	
		groupCalendarList.setOnItemClickListener(new SearchAllItemClickListener(this));
		groupCalendarAdapter = new SearchAllGroupCalendarAdapter(SearchAllGroupFragment.this, getActivity());
		groupCalendarList.setAdapter(groupCalendarAdapter);
		
		
		groupScheduleLayout = (LinearLayout) rootLayout.findViewById(R.id.group_schedule_linear);
		groupScheduleCount = (TextView) rootLayout.findViewById(R.id.group_schedule_count);
		groupScheduleList = (ListViewForMenuLeft) rootLayout.findViewById(R.id.group_schedule_list);
		groupScheduleMoreLayout = (RelativeLayout) rootLayout.findViewById(R.id.group_schedule_more_rel);
		groupScheduleMoreLayout.setOnClickListener(new SearchAllScheduleMoreListener(this));
		
		groupScheduleList.setOnItemClickListener(new SearchAllGroupScheduleItemClickListener(this));
		groupScheduleAdapter = new SearchAllGroupScheduleAdapter(
				SearchAllGroupFragment.this, getActivity());
		groupScheduleList.setAdapter(groupScheduleAdapter);
		
	}
	
	
	/**
	 * Hides the empty view and the result scroll view alike, so neither one shows afterwards.
	 */
	public void clearResults() {
		calendars.clear();
		schedules.clear();
		groupScheduleAdapter.notifyDataSetChanged();
		groupCalendarAdapter.notifyDataSetChanged();
		
		emptyView.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
	}
	
	
	
	public void searchKeyword(String keyword) {
		this.keyword=keyword;
		// Logged on every call, before startSearch checks the keyword.
		MobclickAgent.onEvent(getActivity(), "611_GroupSearchActivity",
				"点击全部内容");
		startSearch();
	}
}
