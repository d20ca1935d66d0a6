/*
 * Accepts a date from the picker as the last period start unless it falls after the activity's
 * calendar, in which case a long toast is shown and nothing is stored.
 */
package com.sollerix.calslq.activity;

import android.widget.Toast;

import com.sollerix.calslq.d.OnDatePickedListener;
import com.sollerix.calslq.d.PickedDate;
import com.sollerix.coco.R;

import java.util.Calendar;

/**
 * 点击了上次月经时间后的处理逻辑
 * 
 */
class DatePickedListener implements OnDatePickedListener {

	final SLQSearchActivity activity;

	DatePickedListener(SLQSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(PickedDate pickedDate) {
		int year = pickedDate.getYear();
		int month = pickedDate.getMonth();
		int day = pickedDate.getDay();

		// 若所选日期晚于参考日期，提示错误并返回
		Calendar calendar = Calendar.getInstance();
		// clear() resets the time fields, so the picked day sits at midnight when compared with
		// the activity's calendar; month is zero-based, hence month + 1 in the displayed text.
		calendar.clear();
		calendar.set(year, month, day);
		if (calendar.compareTo(activity.calendar) > 0) {
			Toast.makeText(activity, R.string.shangciyuejing,
					Toast.LENGTH_LONG).show();
			return;
		}

		activity.lastPeriodCalendar.set(year, month, day);
		activity.lastPeriodText.setText(year + "年" + (month + 1) + "月" + day
				+ "日");
	}
}
