/*
 * Handles OK in the per-occurrence dialog of a repeating schedule. It reads the row stored in
 * selectedMarkOption, logs an analytics event and changes the schedule's done state. It then saves
 * the schedule, refreshes its alarms and redraws the complete button. A row value other than 0 or
 * 1 changes nothing but is still saved and refreshed.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.json.JSONException;

class ConfirmMarkListener implements DialogInterface.OnClickListener {
	final MarkDoneClickListener owner;
	/**
	 * True when the dialog offered the unmark rows, false when it offered the mark rows.
	 */
	final boolean cancelOnly;
	
	ConfirmMarkListener(MarkDoneClickListener owner, boolean cancelOnly) {
		this.owner = owner;
		this.cancelOnly = cancelOnly;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			switch(owner.activity.selectedMarkOption) {
			case 0:
				if (cancelOnly) {
					MobclickAgent.onEvent(owner.activity, "621_SchedulePreviewActivity", "仅取消标记完成此条");
				} else {
					MobclickAgent.onEvent(owner.activity, "621_SchedulePreviewActivity", "仅标记完成此条");
				}
				
				// Both wordings of row 0 make the same markDone call for the occurrence at
				// repeatStartTime.
				owner.activity.schedule.markDone(new Date(owner.activity.repeatStartTime));
				
				break;
			case 1:
				if (cancelOnly) {
					MobclickAgent.onEvent(owner.activity, "621_SchedulePreviewActivity", "取消全部标记完成");
					owner.activity.schedule.setCheckCompleted(false);
					owner.activity.schedule.clearDoneMark();
				} else {
					MobclickAgent.onEvent(owner.activity, "621_SchedulePreviewActivity", "全部标记完成");
					owner.activity.schedule.setCheckCompleted(true);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner.activity, "出错了!", Toast.LENGTH_LONG).show();
			// Returning here skips the save, alarm refresh and button redraw.
			return;
		}

		owner.activity.scheduleDao.updateScheduleSyncState(owner.activity.schedule);
		owner.activity.alarmHelper.refreshAlarms(owner.activity.schedule, owner.activity);
		owner.activity.showCompleteButton();
	}
	
}
