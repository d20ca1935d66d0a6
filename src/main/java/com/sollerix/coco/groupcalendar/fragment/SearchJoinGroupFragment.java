/*
 * Shows search results among joined groups, gated by login. searchKeyword always stores the
 * keyword. If the user is logged in, startSearch empties both lists and, for a non-empty keyword
 * with a network, starts a SearchJoinGroupTask; otherwise the login prompt shows. A result with
 * request code 3 and RESULT_OK reruns the search with the stored keyword and hides the prompt. The
 * helpers match the all-groups fragment except highlightKeyword.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.ListViewForMenuLeft;

import java.util.ArrayList;
import java.util.List;

public class SearchJoinGroupFragment extends Fragment {
	RelativeLayout rootLayout;
	LinearLayout emptyView;
	ScrollView scrollView;

	LinearLayout loginLayout;
	Button notLoginButton;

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

	SearchJoinGroupCalendarAdapter groupCalendarAdapter;
	SearchJoinGroupAdapter groupScheduleAdapter;

	int calendarSize;
	int scheduleSize;
	String keyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_join_group_fragment, null);
		rootLayout = (RelativeLayout) view;
		
		initViews();
		return view;
	}

	// 文字过宽时截掉关键字之前的部分，前面加上省略号
	final String ellipsize(TextView textView, String longText,
			int maxWidth, String keyword) {
		// Text that fits, or whose keyword is missing or sits in its first five characters, comes
		// back unchanged. Otherwise the tail starts five characters before the keyword and grows
		// leftward while ... plus the tail fits maxWidth; a first cut that already overflows is
		// used as is.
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
					// For example, with the keyword at 20 the tails from 15, 14 and 13 are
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

	final String highlightKeyword(String result, String keyword) {
		// Walks the string in runs: each text run up to the next '<' gets every literal occurrence
		// of the keyword wrapped in a red font tag, and the tag from '<' through the next '>' is
		// copied unchanged. With keyword red, <font color="red">red</font> keeps both tags and
		// wraps only the middle red. A '<' with no later '>' makes the rest of the string count as
		// a tag.
		StringBuilder sb = new StringBuilder();
		int start = 0;
		while (start < result.length()) {
			int open = result.indexOf('<', start);
			if (open < 0) {
				open = result.length();
			}
			sb.append(result.substring(start, open).replace(keyword,
					"<font color=\"red\">" + keyword + "</font>"));
			// No '<' is left, so the final text run has been added.
			if (open == result.length()) {
				break;
			}
			int close = result.indexOf('>', open);
			// Points just past the '>' so the copied tag includes it.
			close = close < 0 ? result.length() : close + 1;
			sb.append(result, open, close);
			start = close;
		}
		return sb.toString();
	}

	// 取出所有 <em></em> 之间的文字
	final List<String> extractHighlights(String keywords) {
		// Uses the same scan as the all-groups fragment: it takes the text between each <em> and
		// the next </em>, keeps only the part after the last <em> when openers nest, and adds a
		// word only when v.a returns false for it.
		String result = keywords;
		List<String> highlights = new ArrayList<String>();
		while ((result.contains("<em>")) && (result.contains("</em>"))) {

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

	private void startSearch() {
		calendars.clear();
		schedules.clear();
		// Notified first so the lists show empty at once; an empty keyword only clears them, and
		// with no network a toast shows.
		groupCalendarAdapter.notifyDataSetChanged();
		groupScheduleAdapter.notifyDataSetChanged();
		if (keyword != null && !keyword.equals("")) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				new SearchJoinGroupTask(SearchJoinGroupFragment.this,
						getActivity(), keyword).execute(new Void[0]);
			} else {
				Toast.makeText(getActivity(), R.string.no_network,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	final String highlightEm(String result) {
		return result.replace("<em>", "<font color=\"red\">")
				.replace("</em>", "</font>");
	}

	private void initViews() {
		// Needs rootLayout from onCreateView; searchKeyword, clearResults and startSearch use the
		// views and adapters set here.
		emptyView = (LinearLayout) rootLayout
				.findViewById(R.id.search_group_empty);
		scrollView = (ScrollView) rootLayout.findViewById(R.id.scroll);

		loginLayout = (LinearLayout) rootLayout
				.findViewById(R.id.search_group_login);
		notLoginButton = (Button) rootLayout
				.findViewById(R.id.group_not_login_btn);
		// notLoginListener is a field initializer, so it is built with the fragment and is ready
		// here.
		notLoginButton.setOnClickListener(notLoginListener);

		groupCalendarLayout = (LinearLayout) rootLayout
				.findViewById(R.id.group_calendar_linear);
		groupCalendarCount = (TextView) rootLayout
				.findViewById(R.id.group_calendar_count);
		groupCalendarList = (ListViewForMenuLeft) rootLayout
				.findViewById(R.id.group_calendar_list);
		groupCalendarMoreLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.group_calendar_more_rel);
		groupCalendarMoreLayout
				.setOnClickListener(new SearchJoinGroupCalendarMoreListener(this));

		groupCalendarList
				.setOnItemClickListener(new SearchJoinGroupCalendarItemClickListener(this));
		groupCalendarAdapter = new SearchJoinGroupCalendarAdapter(SearchJoinGroupFragment.this,
				getActivity());
		groupCalendarList.setAdapter(groupCalendarAdapter);

		groupScheduleLayout = (LinearLayout) rootLayout
				.findViewById(R.id.group_schedule_linear);
		groupScheduleCount = (TextView) rootLayout
				.findViewById(R.id.group_schedule_count);
		groupScheduleList = (ListViewForMenuLeft) rootLayout
				.findViewById(R.id.group_schedule_list);
		groupScheduleMoreLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.group_schedule_more_rel);
		groupScheduleMoreLayout
				.setOnClickListener(new SearchJoinGroupScheduleMoreListener(this));

		groupScheduleList
				.setOnItemClickListener(new SearchJoinGroupScheduleItemClickListener(this));
		groupScheduleAdapter = new SearchJoinGroupAdapter(
				SearchJoinGroupFragment.this, getActivity());
		groupScheduleList.setAdapter(groupScheduleAdapter);
	}

	public void clearResults() {
		calendars.clear();
		schedules.clear();
		groupScheduleAdapter.notifyDataSetChanged();
		groupCalendarAdapter.notifyDataSetChanged();

		emptyView.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		// The login prompt is hidden too, so results, empty view and prompt are all hidden.
		loginLayout.setVisibility(View.GONE);
	}

	public void searchKeyword(String keyword) {
		// Stored before the login check so the search after login can reuse it.
		this.keyword = keyword;
		if (LoginHelper.isLoggedIn(getActivity())) {
			startSearch();
		} else {
			// Only the prompt shows; the result lists are not cleared on this path.
			loginLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
	}


	View.OnClickListener notLoginListener = new SearchJoinGroupLoginListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 with RESULT_OK searches again; the prompt is hidden after the search
		// task starts.
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				startSearch();
				loginLayout.setVisibility(View.GONE);
			}
		}
	}

}
