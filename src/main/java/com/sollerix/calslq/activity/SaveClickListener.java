/*
 * Validates the cycle form and, when every field passes, stores the settings and closes the
 * activity. The cycle length must be one or two characters in 20–40 and the period length one or
 * two characters in 3–10; a failing check shows a toast and leaves the screen open. After saving
 * it clears schedules through ScheduleDao, notifies monthSelectListener, marks isDelete "0", saves
 * the switch state and status, reloads data and broadcasts the last period start before finishing.
 */
package com.sollerix.calslq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.calslq.util.PeriodConstants;
import com.sollerix.calslq.c.PeriodSwitchState;
import com.sollerix.coco.R;

/**
 * 点击了保存设置按钮后的逻辑
 *
 */
class SaveClickListener implements View.OnClickListener {

	final SLQSearchActivity activity;

	SaveClickListener(SLQSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断周期数属性值的合法性
		if (activity.cycleDaysValue.trim().length() == 0) {
			Toast.makeText(activity, R.string.please_enter_menstrual_cycle,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Length is checked before parsing, so "123" is rejected without parseInt; a short
		// non-numeric value such as "a" makes parseInt throw NumberFormatException.
		if (activity.cycleDaysValue.trim().length() > 2) {
			Toast.makeText(activity, R.string.normal_menstrual_cycle,
					Toast.LENGTH_SHORT).show();
		} else {
			int cycleLength = Integer.parseInt(activity.cycleDaysValue.trim());
			// E.g. "45" parses to 45 and fails the range; "-5" passes the length check and fails
			// here.
			if (cycleLength < 20 || cycleLength > 40) {
				Toast.makeText(activity, R.string.normal_menstrual_cycle,
						Toast.LENGTH_SHORT).show();
			} else {
				// 判断经期天数是否合法
				if (activity.periodDaysValue.trim().length() == 0) {
					Toast.makeText(activity,
							R.string.please_enter_dates_menstruation,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (activity.periodDaysValue.trim().length() > 2) {
					Toast.makeText(activity, R.string.normal_menstruation_date,
							Toast.LENGTH_SHORT).show();
				} else {
					int periodLength = Integer
							.parseInt(activity.periodDaysValue.trim());
					if (periodLength < 3 || periodLength > 10) {
						Toast.makeText(activity,
								R.string.normal_menstruation_date,
								Toast.LENGTH_SHORT).show();
					} else {
						// 判断上次月经时间是否合法
						if (activity.lastPeriodText.getText().toString()
								.trim().length() == 0) {
							Toast.makeText(activity,
									R.string.please_enter_last_menstrual_period,
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							ScheduleDao scheduleDao = new ScheduleDao(activity);
							scheduleDao.deleteSchedulesOfCalendar(-3L);
							// 保存相关设置项
							activity.saveCycleSettings(cycleLength, periodLength,
									activity.lastPeriodCalendar.getTimeInMillis());
							if (activity.monthSelectListener != null)
								activity.monthSelectListener
										.onDateClick(activity.selectedCalendar);
							SharedPreferences.Editor editor = activity.getSharedPreferences(PeriodConstants.prefName,
									Context.MODE_PRIVATE).edit();
							// isDelete "0" makes MenstrualCalendarView read the stored cycle
							// values and compute day flags; it is committed after the
							// monthSelectListener call.
							editor.putString("isDelete", "0");
							editor.commit();
							PeriodSwitchState periodSwitchState = new PeriodSwitchState(activity);
							periodSwitchState.save(activity.switcherOn);
							
							activity.saveStatus();
							activity.loadData();
							Intent intent = new Intent();
							intent.setAction("com.coco.action.slq.change");
							intent.putExtra("startTime", activity.lastPeriodCalendar.getTimeInMillis());
							activity.sendBroadcast(intent);
							activity.finish();
						}
					}
				}
			}
		}
	}
}
