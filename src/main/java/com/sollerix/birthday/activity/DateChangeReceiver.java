/*
 * Reloads the birthday list when the date may have changed, so days-left counts stay current.
 * Minute ticks trigger a reload only at 00:00; any other broadcast it receives reloads at once.
 */
package com.sollerix.birthday.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class DateChangeReceiver extends BroadcastReceiver{
	final BirthdayActivity activity;
	
	DateChangeReceiver(BirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
			Calendar calendar = Calendar.getInstance();
			
			if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0){
				new LoadBirthdaysTask(activity, context).execute();
			}
		}else{
			new LoadBirthdaysTask(activity, context).execute();
		}
	}
}
