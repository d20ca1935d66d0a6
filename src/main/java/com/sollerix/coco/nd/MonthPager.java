/*
 * Keeps two month pages in a flipper and moves between them. A move loads the page from
 * getNextView with the target date and flips to it, with a 500 ms slide when switchToMonth is set.
 * The current page supplies selection, line height and the week threshold. Settings and listeners
 * are pushed to both pages so they match after a flip. setParent must be called before touches
 * arrive, because touch-down asks that parent not to intercept.
 */
package com.sollerix.coco.nd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.Calendar;

public class MonthPager extends RelativeLayout {
	private AnimatedViewFlipper flipper;

	private int firstDayType;
	private int touchSlop;
	private int weekHeight;
	private int maxHeight;
	/**
	 * In-animations start one own width to the side and end at 0, and out-animations go from 0 to
	 * one width off, with no vertical movement; the next pair moves content leftwards and the
	 * previous pair rightwards.
	 */
	TranslateAnimation slideInNext = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
			0.0f);
	TranslateAnimation slideOutNext = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
			TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
			0.0f);
	TranslateAnimation slideInPrev = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
			0.0f);
	TranslateAnimation slideOutPrev = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
			TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
			0.0f);

	private MonthScrollView parentView;

	public MonthPager(Context context) {
		super(context);
		initLayout(context);
	}

	@SuppressLint("NewApi")
	private void initLayout(Context context) {
		setId(R.id.month_view_container_id);
		firstDayType = readFirstDayType(context);
		weekHeight = DisplayUtils.getCalendarRowHeight(context);
		maxHeight = weekHeight;
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		initFlipper(context);
	}

	/**
	 * Two pages are added and reused by every move; the flipper's height is fixed at one row.
	 */
	private void initFlipper(Context context) {
		flipper = new AnimatedViewFlipper(context);
		flipper.addChildView(createPage());
		flipper.addChildView(createPage());
		flipper.getCurrentView().requestFocus();
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, weekHeight);
		flipper.setBackgroundColor(0);
		this.addView(flipper, params);
	}

	private int readFirstDayType(Context context) {
		SharedPreferences syncPreferences = context.getSharedPreferences(
				"first_day", Context.MODE_PRIVATE);
		int first_day = syncPreferences.getInt("first_day", 0);
		// A stored 0, or no stored value, gives Calendar.MONDAY; any other value gives SUNDAY.
		return first_day == 0 ? Calendar.MONDAY : Calendar.SUNDAY;
	}

	public View createPage() {
		MonthView numberDateWidget = new MonthView(getContext(), flipper);
		numberDateWidget.setParent(this);
		numberDateWidget.setup(Calendar.getInstance(), firstDayType, weekHeight);
		numberDateWidget.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		numberDateWidget.setBackgroundColor(Color.WHITE);
		return numberDateWidget;
	}

	public void moveToNext(Calendar calendar, boolean switchToMonth) {
		// The date is set on the page about to be shown before the flip, so it appears already
		// filled in; without switchToMonth the flip has no animation.
		final MonthView nextView = this.getNextView();
		nextView.setDate(getContext(), calendar, calendar);
		if (switchToMonth) {
			slideInNext.setDuration(500);
			slideOutNext.setDuration(500);
			flipper.setInAnimation(slideInNext);
			flipper.setOutAnimation(slideOutNext);
			flipper.showNextAnimated();
		} else {
			flipper.showNext();
		}
	}

	public void refreshPages() {
		((MonthView) flipper.getCurrentView()).reloadEvents();
		((MonthView) flipper.getNextView()).reloadEvents();
	}

	public void moveToPrevious(Calendar calendar, boolean switchToMonth) {
		// Same steps as moveToNext with the slide directions reversed; the page loaded is still
		// the one getNextView returns.
		final MonthView nextView = this.getNextView();
		nextView.setDate(getContext(), calendar, calendar);
		if (switchToMonth) {
			slideInPrev.setDuration(500);
			slideOutPrev.setDuration(500);
			flipper.setInAnimation(slideInPrev);
			flipper.setOutAnimation(slideOutPrev);
			flipper.showNextAnimated();
		} else {
			flipper.showNext();
		}
	}

	/**
	 * Undoes the disallow request made on touch-down; setParent must have been called first.
	 */
	public void releaseTouchIntercept() {
		parentView.requestDisallowInterceptTouchEvent(false);
	}

	public MonthView getCurrentView() {
		return (MonthView) flipper.getCurrentView();
	}

	public int getFirstDayType() {
		return firstDayType;
	}

	public int getLineHeight() {
		return ((MonthView) flipper.getCurrentView()).getLineHeight();
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public int getMinHeight() {
		return ((MonthView) flipper.getCurrentView()).getLineHeight();
	}

	public MonthView getNextView() {
		return (MonthView) flipper.getNextView();
	}

	public Calendar getSelectedDate() {
		return ((MonthView) flipper.getCurrentView()).getSelected();
	}

	public int getWeekThresHold() {
		MonthView monthView = (MonthView) flipper.getCurrentView();
		int c = 0;
		int r = 0;
		r = monthView.getMarginTop() - (monthView.getHeight() / 6 - this.getLineHeight());
		c = (monthView.getCurrentLine()) * (getLineHeight() + monthView.getMarginTop());
		return r+c;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the parent scroll view from taking the gesture; returning false means this
			// layout never intercepts, so events reach the pages.
			parentView.requestDisallowInterceptTouchEvent(true);
		default:
			break;
		}
		return false;
	}

	/**
	 * Applied to both pages so the hidden one matches after a flip; the stored preference is not
	 * rewritten.
	 */
	public void setFirstDayType(int type) {
		firstDayType = type;
		((MonthView) flipper.getCurrentView()).setFirstDayType(firstDayType);
		((MonthView) flipper.getNextView()).setFirstDayType(firstDayType);
	}

	public void setOnDateChangedListener(OnDayChangedListener listener) {
		((MonthView) flipper.getCurrentView()).setOnDateChangedListener(listener);
		((MonthView) flipper.getNextView()).setOnDateChangedListener(listener);
	}

	public void setParent(MonthScrollView parent) {
		this.parentView = parent;
	}

	/**
	 * Only the current page is updated; the other page gets its date on the next move.
	 */
	public void setSelectedDate(Calendar selectedDate) {
		((MonthView) flipper.getCurrentView()).setSelected(selectedDate);
	}

}
