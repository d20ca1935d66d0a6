/*
 * Logs a click on a template group header; returning true consumes the click, so
 * ExpandableListView does not toggle the group's expansion itself.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;

class TemplateGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
	final BlessingTemplateActivity activity;
	
	TemplateGroupClickListener(BlessingTemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		MobclickAgent.onEvent(activity, "BlessingTemplateActivity", "模板标题点击");
		return true;
	}

}
