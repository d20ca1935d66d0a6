/*
 * Shows one day's schedule in the group calendar: a thin divider at the top, the day's list below
 * it, a timeline view under the list, and a centered hint box with an empty-day or retry message
 * and a progress spinner. Hint and loading updates are ignored unless their date is the same day
 * as displayedDate, so replies for a day no longer shown have no effect. While the group view
 * reports it is at the top, every touch goes straight to the list; setParent must run before any
 * touch, since touch handling reads groupView.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.view.swipe2refresh.SwipeProgressDrawable;

import java.util.Calendar;

public class ScheduleContainerView extends RelativeLayout {
	public ScheduleContainerView(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		init(context);
	}

	/**
	 * Set only by setParent; dispatchTouchEvent and onInterceptTouchEvent dereference it.
	 */
	GroupView groupView;
	DayScheduleListView scheduleList;
	/**
	 * Attached to the hint only while the network-error hint is shown.
	 */
	View.OnClickListener retryClickListener = new ResetTimeClickListener(
			this);
	LineDividerLayout timelineView;
	/**
	 * Day currently shown; setLoading and updateHint compare by calendar day against it and ignore
	 * other dates.
	 */
	Calendar displayedDate;

	private TextView hintText;
	private ImageView hintImage;
	private ImageView progressView;
	private SwipeProgressDrawable progressDrawable;
	private LinearLayout hintLayout;
	private RelativeLayout hintContainer;

	private boolean scrolling = false;
	private boolean touchDisabled = false;

	private int flags = 0;

	private int switchThreshold = 32;

	private int headerHeight;
	/**
	 * Horizontal offset set by setViewStartX, truncated to int.
	 */
	private int scrollX;

	/**
	 * Halves the space left after subtracting the field headerHeight and a fixed 400 px hint
	 * height: 1000 - 200 - 400 = 400 gives a top margin of 200, and a negative remainder gives a
	 * negative margin.
	 */
	public void setHintMargin(int headerHeight) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintContainer
				.getLayoutParams();
		int hintHeight = 400;
		int remaining = headerHeight - this.headerHeight - hintHeight;
		params.topMargin = remaining / 2;
	}

	public void init(Context context) {
		// Overrides the transparent background set in the constructor just before, leaving black
		// at alpha 0x7f, about half opacity.
		setBackgroundColor(Color.parseColor("#7f000000"));
		FrameLayout lineView = new FrameLayout(context);
		lineView.setId(R.id.group_schedule_list_line_id);
		// White at alpha 76 of 255, about 30 percent.
		lineView.setBackgroundColor(Color.argb(76, 255, 255, 255));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		float density = getResources().getDisplayMetrics().density;
		// 10 dp in pixels, e.g. 30 px at density 3.
		lineParams.topMargin = (int) (10 * density);
		addView(lineView, lineParams);

		displayedDate = Calendar.getInstance();

		scheduleList = new DayScheduleListView(context,
				Calendar.getInstance(), this);
		scheduleList.setFocusable(false);
		scheduleList.setFocusableInTouchMode(false);
		scheduleList.setTime(Calendar.getInstance());
		// The id lets the timeline's BELOW rule anchor to the list.
		scheduleList.setId(R.id.group_schedule_list_child_id);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.group_schedule_list_line_id);
		addView(scheduleList, params);

		timelineView = new LineDividerLayout(context);
		timelineView.setFocusable(false);
		timelineView.setFocusableInTouchMode(false);
		timelineView.setParent(this);
		timelineView.setOnTouchListener(new ListTouchListener(this));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 200);
		layoutParams.addRule(RelativeLayout.BELOW,R.id.group_schedule_list_child_id);
		// Anchored both below the list and to the parent bottom, so it spans the gap between them
		// rather than keeping the 200 px height.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(timelineView, layoutParams);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a root, so its size comes from the 400 by 400 params passed to addView
		// below.
		hintContainer = (RelativeLayout) inflater.inflate(
				R.layout.no_sch, null);
		hintContainer.setFocusable(false);
		hintContainer.setFocusableInTouchMode(false);
		hintContainer.setOnTouchListener(new HintTouchListener2(this));

		hintLayout = (LinearLayout) hintContainer.findViewById(R.id.hint);
		hintText = (TextView) hintContainer.findViewById(R.id.hint_text);
		hintImage = (ImageView) hintContainer.findViewById(R.id.hint_image);
		progressView = (ImageView) hintContainer.findViewById(R.id.progress);
		progressDrawable = new SwipeProgressDrawable(getContext(),
				hintContainer);
		progressDrawable.setBackgroundColor(-328966);
		progressDrawable.setSize(0);
		progressDrawable
				.setColors(new int[]{Color.parseColor("#dedede")});
		progressDrawable.setAlpha(0xFF);
		progressView.setImageDrawable(progressDrawable);
		// Hidden until setLoading(true) arrives for the displayed day.
		progressView.setVisibility(View.INVISIBLE);
		params = new RelativeLayout.LayoutParams(400, 400);
		params.addRule(CENTER_HORIZONTAL);
		addView(hintContainer, params);
		// Starts with the hint box and the timeline line hidden.
		updateHint(false, displayedDate, false, false);
	}

	public void setLoading(boolean loading, Calendar date) {
		if (CalendarUtils.isSameDay(date, displayedDate)) {
			if (loading) {
				// The visibility check keeps repeated loading calls from restarting the spinner;
				// stopping always stops and hides it.
				if (progressView.getVisibility() != View.VISIBLE) {
					progressView.setVisibility(View.VISIBLE);
					if (!progressDrawable.isRunning())
						progressDrawable.start();
				}
			} else {
				progressDrawable.stop();
				progressView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void updateHint(boolean show, Calendar date,
						   boolean networkError, boolean hasSchedule) {
		if (CalendarUtils.isSameDay(date, displayedDate)) {
			if (show) {
				// Only the network-error hint is clickable, retrying via retryClickListener; the
				// empty-day hint clears the listener.
				if (networkError) {
					hintContainer.setOnClickListener(retryClickListener);
					hintImage.setImageResource(R.drawable.hint_network);
					hintText.setText("点击重新加载");
				} else {
					hintImage.setImageResource(R.drawable.no_sch);
					hintContainer.setOnClickListener(null);
					hintText.setText("今日无日程");
				}
				// Both the inner layout and its parent are toggled, so the whole hint box appears
				// or disappears together.
				hintLayout.setVisibility(View.VISIBLE);
				((ViewGroup) hintLayout.getParent())
						.setVisibility(View.VISIBLE);
			} else {
				hintLayout.setVisibility(View.GONE);
				((ViewGroup) hintLayout.getParent())
						.setVisibility(View.GONE);
			}
			// The timeline line follows hasSchedule whether or not the hint is shown.
			if (hasSchedule)
				timelineView.showLine();
			else
				timelineView.hideLine();
		}
	}

	public void setHintTranslation(int position) {
		// Moves the hint half as far; integer division runs first, so 120 and 121 both give 60.
		ViewHelper.setTranslationY(hintContainer, (float) (position / 2));
	}

	/**
	 * At the top, every event goes to the list alone and is reported handled, bypassing this
	 * container's intercept and touch logic and its other children; otherwise normal dispatch
	 * applies.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (groupView.isAtTop()) {
			result = true;
			if (scheduleList != null)
				scheduleList.dispatchTouchEvent(ev);
		} else {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	public DayScheduleListView getChild() {
		return scheduleList;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Up and cancel run onTouchEvent so its release handling happens, but are never
		// intercepted.
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			onTouchEvent(ev);
			return false;
		} else if (action == MotionEvent.ACTION_DOWN) {
			// Stops the group view from intercepting this gesture; the hint and timeline touch
			// listeners lift that again when they see a touch.
			groupView.requestDisallowInterceptTouchEvent(true);
			if (touchDisabled) {
				return true;
			}
			onTouchEvent(ev);
			return scrolling;
		} else {
			if ((flags & 0x20) != 0) {
				return false;
			}
			if (scrolling) {
				return true;
			}
			onTouchEvent(ev);
			return scrolling;
		}
	}

	/**
	 * Claims down, move and up so the container keeps receiving the gesture; other actions are
	 * logged as errors and given default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (touchDisabled)
			return false;
		boolean result = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				result = true;
				break;
			case MotionEvent.ACTION_MOVE:
				result = true;
				break;
			case MotionEvent.ACTION_UP:
				// Release always clears the scrolling state.
				scrolling = false;
				// 0x40: horizontal scroll requested
				if ((flags & 0x40) != 0) {
					if (Math.abs(scrollX) > switchThreshold) {
						Log.d("InfoContainerV2",
								"- horizontal scroll: switch views");
					} else {
						Log.d("InfoContainerV2",
								"- horizontal scroll: snap back");
						invalidate();
						scrollX = 0;
					}
				}
				result = true;
				break;
			default:
				Log.e("InfoContainerV2", "Not MotionEvent " + event.toString());
				result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * Passes the same group view to the list and timeline so all three share it.
	 */
	public void setParent(GroupView groupView) {
		this.groupView = groupView;
		scheduleList.setParent(groupView);
		timelineView.setParent(groupView);
	}

	public void setTime2(Calendar time) {
		// Stores a clone so later changes to the caller's Calendar cannot shift displayedDate; the
		// list receives the original object.
		this.displayedDate = (Calendar) time.clone();
		scheduleList.setTime(time);
	}

	public void setViewStartX(float x) {
		// Truncates toward zero, e.g. 12.7 becomes 12, then redraws.
		this.scrollX = (int) x;
		invalidate();
	}
}
