/*
 * Supplies the three pages of a ViewPager. Each page is a RelativeLayout holder that is stored in
 * the activity's monthViews array at the page position. The holder wraps one MenstrualCalendarView
 * for the month before, at, or after activity.currentDate. instantiateItem creates the holders,
 * and loadMonthView and moveChildViews let callers refill a holder or shift views between holders.
 * onDateSelected records a new current date and marks it in all three month views. The state it
 * uses (currentDate, monthViews, dateClickListener) lives on the activity.
 */
package com.sollerix.calslq.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Calendar;

class MonthPagerAdapter extends PagerAdapter {
	final SlqMonthActivity activity;
	
	MonthPagerAdapter(SlqMonthActivity activity) {
		this.activity = activity;
	}
	
		/**
		 * Adds a fresh month view to an existing holder without clearing it, so
		 * monthViews[position] must already exist and callers that want one view per holder clear
		 * it first, for example via moveChildViews. The offset position - 1 maps pages 0, 1 and 2
		 * to the previous, current and next month; with currentDate in March, position 2 gives
		 * April.
		 */
		public void loadMonthView(int position) {
			
			Calendar monthDate = (Calendar) activity.currentDate.clone();
			monthDate.add(Calendar.MONTH, position - 1);
			final MenstrualCalendarView currentView = new MenstrualCalendarView(activity, monthDate);
			if (currentView != null) {
				currentView.setOnDateClick(activity.dateClickListener);
				currentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				activity.monthViews[position].addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	
		/**
		 * Empties dest, then moves every child of source across, always taking index 0 so the
		 * children keep their order. If source is null, dest is only cleared.
		 */
		public void moveChildViews(int source, int dest) {
			activity.monthViews[dest].removeAllViews();
			
			while(activity.monthViews[source] != null && activity.monthViews[source].getChildCount() > 0) {
				View v = activity.monthViews[source].getChildAt(0);
				if (v != null) {
					activity.monthViews[source].removeViewAt(0);
					activity.monthViews[dest].addView(v);
				}
			}
		}
	
		/**
		 * The date is cloned into currentDate before the argument is mutated, so the saved date
		 * stays put. The caller's Calendar ends one month later than it was passed in (shifted -1,
		 * then +2).
		 */
		public void onDateSelected(Calendar date) {
		    activity.currentDate = (Calendar) date.clone();
			activity.updateDate(activity.currentDate);
			//当前月
			MenstrualCalendarView currentMonthView = (MenstrualCalendarView)activity.monthViews[1].getChildAt(0);
			if (currentMonthView != null) {
				currentMonthView.setSelected(date);
			}
			//上一个月
			date.add(Calendar.MONTH, -1);
			MenstrualCalendarView lastMonthView = (MenstrualCalendarView)activity.monthViews[0].getChildAt(0);
			if (lastMonthView != null) {
				lastMonthView.setSelected(date);
			}
			//下一个月
			date.add(Calendar.MONTH, 2);
			MenstrualCalendarView nextMonthView = (MenstrualCalendarView)activity.monthViews[2].getChildAt(0);
			if (nextMonthView != null) {
				nextMonthView.setSelected(date);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count is fixed at three, one holder per monthViews slot.
			return 3;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Calendar monthDate = (Calendar) activity.currentDate.clone();
			monthDate.add(Calendar.MONTH, position - 1);
			MenstrualCalendarView currentView = new MenstrualCalendarView(activity, monthDate);
			currentView.setOnDateClick(activity.dateClickListener);

			// Replaces any earlier holder for this position, so later loadMonthView and
			// moveChildViews calls act on the holder the pager is showing.
			activity.monthViews[position] = new RelativeLayout(activity);
			activity.monthViews[position].addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			container.addView(activity.monthViews[position], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// The holder itself is returned as the page key, which is why isViewFromObject
			// compares by identity.
			return activity.monthViews[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}	
}
