/*
 * Picking a template returns its content to the caller: the clicked child is read from the list's
 * adapter, its text goes into the blessingContentStr extra of a RESULT_OK intent, and the template
 * screen finishes.
 */
package com.sollerix.birthday.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;

class TemplateChildClickListener implements ExpandableListView.OnChildClickListener {
	final BlessingTemplateActivity activity;
	
	TemplateChildClickListener(BlessingTemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		MobclickAgent.onEvent(activity, "BlessingTemplateActivity", "模板内容点击");

		ExpandableListAdapter adapter = parent.getExpandableListAdapter();
		// The list's adapter must be a BlessingTemplateAdapter.
		BlessingTemplateAdapter templateAdapter = (BlessingTemplateAdapter)adapter;
		BlessingTemplate template = (BlessingTemplate)templateAdapter.getChild(groupPosition, childPosition);
		
        Intent intent = new Intent();
        intent.putExtra("blessingContentStr",template.getContent());
        // setResult must come before finish so the caller receives this intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        
		// Returning true marks the click as handled.
		return true;
	}
}
