/*
 * Caches the child views of one birthday list row so BirthdayAdapter can rebind a recycled row,
 * stored as its tag, without repeating findViewById.
 */
package com.sollerix.birthday.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	final BirthdayAdapter adapter;
	ViewHolder(BirthdayAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	ImageView alarmView;
	TextView birthView;
	TextView otherView;
	LinearLayout rightView;
	RelativeLayout headerView;
	RelativeLayout bodyView;
	TextView leftDaysView;
	TextView dateView;
	TextView weekDayView;
	TextView blessView;
}
