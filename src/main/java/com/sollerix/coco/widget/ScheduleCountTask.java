/*
 * Counts today's schedules for the 4x3 widget on a background thread and shows the result on the
 * UI thread. The background step stores the main app's package context, the primary calendar, the
 * loaded flag and the highlight flags in GoWidget4x3 state before counting. The UI step redraws
 * the day cells when flags exist and shows or hides the count. AsyncTask runs the background step
 * first, so those fields are set before they are read.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

class ScheduleCountTask extends AsyncTask<String, String, String> {
	
	final GoWidget4x3 widget;
	final Context context;

	ScheduleCountTask(GoWidget4x3 widget, Context context) {
		this.widget = widget;
		this.context = context;
	}

	protected String countSchedules(String... params) {

		// 获取主程序上下文
		String numString = null;
		try {
			GoWidget4x3.appContext = widget.getContext()
					.createPackageContext("com.sollerix.coco",
							Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			GoWidget4x3.appContext = null;
			e.printStackTrace();
		}

		// Cleared first so that a missing app context or primary calendar leaves no stale flags,
		// and showScheduleCount then skips fillCells.
		widget.highlightFlags = null;

		if (widget.appContext != null) {

			ScheduleDao scheduleDao = new ScheduleDao(widget.appContext);
			GoWidget4x3.calendar365 = scheduleDao.getPrimaryCalendar();

			// loaded is true only when a calendar with id -2 exists.
			if (scheduleDao.getCalendarById(-2) != null) {
				GoWidget4x3.loaded = true;
			} else {
				GoWidget4x3.loaded = false;
			}

			if (GoWidget4x3.calendar365 != null && widget.appContext != null) {
				widget.highlightFlags = ScheduleAlarmHelper.getScheduleFlags(
						widget.appContext, GoWidget4x3.currentCalendar,
						GoWidget4x3.calendar365.getId());
				// 获取系统主日历，获取当天所有日程
			}

			// 获取书写数据位数
			int dataNum_1 = 0;
			int dataNum_2 = 0;
			long cal_id;
			// Counts only schedules whose calendar id equals the primary calendar's; null entries
			// are skipped. With three schedules today, two in the primary calendar, the result is
			// "2,0".
			for (Schedule schedule : scheduleDao
					.getSchedulesForDay(GoWidget4x3.currentCalendar.getTime())) {
				if (schedule != null && GoWidget4x3.calendar365 != null) {
					cal_id = schedule.getCalendarId();
					if (cal_id == GoWidget4x3.calendar365.getId()) {
						dataNum_1++;
					}
				}
			}

			// 将日程数量转为String形式

			numString = String.valueOf(dataNum_1) + ","
					+ String.valueOf(dataNum_2);
		}

		return numString;
	}

	protected void showScheduleCount(String num) {
		if (widget.highlightFlags != null) {
			widget.fillCells(context, GoWidget4x3.currentCalendar);
		}

		if (num != null && !num.equals("")) {
			widget.widgetCounts = num.toString().split(",");
			
			// Splitting "2,0" gives ["2","0"], so "2" is shown; a first part of 0 hides the
			// layout. A null or empty result leaves the layout as it was.
			if (widget.widgetCounts == null
					|| (widget.widgetCounts != null 
					&& Integer.valueOf(widget.widgetCounts[0])== 0))
				widget.scheduleLayout.setVisibility(View.GONE);
			else {
				widget.scheduleLayout.setVisibility(View.VISIBLE);
				if (widget.widgetCounts != null && widget.widgetCounts.length > 0) {
					widget.scheduleNum.setText(widget.widgetCounts[0]);
				}

			}
		} 
		
		super.onPostExecute(num);
	}

	@Override
	protected String doInBackground(String... params) {
		return countSchedules(params);
	}

	@Override
	protected void onPostExecute(String num) {
		showScheduleCount(num);
	}

}
