/*
 * Select-all handler for DeleteBirthdayActivity: it logs an event, marks every item selected,
 * passes the item count (equal to the list size) to updateHint, and refreshes the list adapter if
 * one is set.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SelectAllListener implements View.OnClickListener {
	final DeleteBirthdayActivity activity;
	
	SelectAllListener(DeleteBirthdayActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "5'9_DeleteBirthdayActivity", "选择全部");
		int count = 0;
		for (DeleteBirthdayItem item : activity.items) {
			item.selected = true;
			count++;
		}
		activity.updateHint(count);
		DeleteBirthdayAdapter adapter = (DeleteBirthdayAdapter)activity.deleteList.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

}
