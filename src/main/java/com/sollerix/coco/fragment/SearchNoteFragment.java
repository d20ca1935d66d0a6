/*
 * Fragment that lists the notes found for a keyword. onCreateView builds the list, a
 * non-selectable footer and the empty-state views, and creates the adapter. This must happen
 * before search, refresh or clearResults, since all three use listView or adapter. search stores
 * the keyword and listener, starts SearchNoteLoadTask behind a blocking dialog, and sets the item
 * click listener. highlightKeyword and ellipsize are rendering helpers for matched text.
 */
package com.sollerix.coco.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.coco.R;

import java.util.List;

public class SearchNoteFragment extends Fragment {

	List<Note> results;
	SearchNoteAdapter adapter;
	String keyword;
	OnNoteCountListener listener;

	ListView listView;
	LinearLayout emptyLayout;
	ImageView emptyImage;
	TextView emptyText;

	// Colors every occurrence of keyword in string red
	SpannableStringBuilder highlightKeyword(String keyword,
			String string) {
		// The first match is coloured before the loop, so keyword must occur in string. Each later
		// match is found in the text after the previous end and shifted by that end: "ab" in
		// "xabab" gives spans 1–3 and 3–5.
		int start = string.indexOf(keyword);
		int end = start + keyword.length();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				string);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
				start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String nextString = string.substring(end, string.length());
		while (nextString.contains(keyword)) {
			start = nextString.indexOf(keyword) + end;
			end = start + keyword.length();
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
					start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nextString = nextString.substring(
					nextString.indexOf(keyword) + keyword.length(),
					nextString.length());
		}
		return spannableStringBuilder;
	}

	// Cuts the start of a too wide title so that the keyword stays visible
	final String ellipsize(TextView textView, String title, int maxWidth, String keyword) {
		// Measures with a new TextPaint that copies only the view's text size.
		Rect bounds = new Rect();
		TextPaint textPaint = new TextPaint();
		float textSize = textView.getTextSize();	
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(title, 0, title.length(), bounds);
		if(bounds.width() > maxWidth){
			int pos = title.indexOf(keyword);
			// Only titles wider than maxWidth whose keyword starts past index 5 are cut; any other
			// title is returned whole.
			if(pos > 5){
				String newTitle = "..." + title.substring(pos - 5, title.length());
				textPaint.getTextBounds(newTitle, 0, newTitle.length(), bounds);
				// The first cut keeps five characters before the keyword. If it fits, the loop
				// moves the start left one character at a time. If it is still too wide, that cut
				// is returned anyway.
				if (bounds.width() < maxWidth) {
					for(int i = pos - 5; i > 0; --i) {
						newTitle = "..." + title.substring(i, title.length());
						textPaint.getTextBounds(newTitle, 0, newTitle.length(), bounds);
						// The first start that makes the text wider than maxWidth minus 60 pixels
						// is returned. If no start in the loop reaches that width, the whole title
						// is returned below.
						if (bounds.width() > maxWidth - 60) {
							return newTitle;
						}
					}
				} else {
					return newTitle;
				}
			}
		}
		return title;	
	}
	
	private RelativeLayout rootView;
	
	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.serach_calendar_list_frag);
		addFooter();
		// The footer is added before setAdapter, since ListView on older platform versions throws
		// when a footer is added after an adapter is set.
		adapter = new SearchNoteAdapter(this, getActivity());
		listView.setAdapter(adapter);
		
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.search_empty);
		emptyImage = (ImageView) rootView.findViewById(R.id.search_empty_img);
		emptyText = (TextView) rootView.findViewById(R.id.search_empty_text);
		emptyText.setText("没有找到匹配的待办，请重新搜索");
		emptyImage.setBackgroundResource(R.drawable.no_note_icon);
	}
	
	@SuppressWarnings("deprecation")
	private void addFooter() {
		float density = getActivity().getResources().getDisplayMetrics().density;
		// 66 dp converted to pixels, e.g. 198 at density 3.
		int pix = (int) (density * 66);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				pix);
		TextView textView = new TextView(getActivity());
		textView.setTextSize(11);
		textView.setText("已显示全部搜索结果");
		textView.setTextColor(Color.parseColor("#888e92"));
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// The false argument makes the footer unselectable, so tapping it gives no item click.
		listView.addFooterView(textView, null, false);
	}

	final void refresh() {
		adapter.notifyDataSetChanged();
	}

	public void clearResults() {
		// With results still null nothing is cleared and the list is not redrawn.
		if (results != null) {
			results.clear();
			refresh();
		}
	}

	public void search(String keyword, OnNoteCountListener listener) {
		this.listener = listener;
		this.keyword = keyword;
		// The keyword is passed as the task's only argument, and its progress dialog cannot be
		// dismissed.
		new SearchNoteLoadTask(this, getActivity()).setShowDialog(true)
				.setCancelable(false)
				.start(new String[]{keyword});
		listView.setOnItemClickListener(new SearchNoteItemClickListener(
				this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the layout root must be a RelativeLayout for the cast below.
		View view = inflater.inflate(R.layout.search_schedule_note_fragment_layout, null);
		rootView = (RelativeLayout) view;
		
		initViews();
		
		MobclickAgent.onEvent(getActivity(), "610_SearchScheduleNoteListActivity_PV", "个人待办搜索结果页PV");
		return view;
	}
	
	
}
