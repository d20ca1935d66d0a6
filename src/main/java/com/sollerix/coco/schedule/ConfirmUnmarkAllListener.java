package com.sollerix.coco.schedule;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ConfirmUnmarkAllListener implements DialogInterface.OnClickListener {
	final MarkDoneClickListener owner;
	
	ConfirmUnmarkAllListener(MarkDoneClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Acts only for row 0, the single "cancel all" row; any other selectedMarkOption does nothing.
		// The toggle clears completion because this dialog only appears for completed schedules.
		switch(owner.activity.selectedMarkOption) {
		case 0:
			MobclickAgent.onEvent(owner.activity, "621_SchedulePreviewActivity", "取消全部标记完成");
			owner.activity.schedule.setCheckCompleted(!owner.activity.schedule.isCheckCompleted());
			owner.activity.scheduleDao.updateScheduleSyncState(owner.activity.schedule);
			owner.activity.alarmHelper.refreshAlarms(owner.activity.schedule, owner.activity);
			owner.activity.showCompleteButton();
			break;
		}
	}
	
}
