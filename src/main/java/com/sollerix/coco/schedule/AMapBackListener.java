/*
 * Back control for the navigation screen: each click logs an analytics event with the activity as
 * context, then finishes that activity.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AMapBackListener implements View.OnClickListener {

		final AMapNavigationActivity activity;
		
		AMapBackListener(AMapNavigationActivity ac) {
			this.activity = ac;
		}
		
		@Override
		public void onClick(View view) {
			MobclickAgent.onEvent(activity, "ScheduleAMapActivity", "点击返回");
			activity.finish();
		}
		
}
