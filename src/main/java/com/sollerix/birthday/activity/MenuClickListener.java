/*
 * Builds a MenuDialog from the activity and the clicked view after logging an analytics event; the
 * dialog's choices go to the activity's shared menuHandler listener.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.view.dialogs.MenuDialog;

class MenuClickListener implements View.OnClickListener {
	
	final BirthdayActivity activity;

	MenuClickListener(BirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "生日菜单");
		MenuDialog menuDialog = new MenuDialog(activity,v);
		menuDialog.setListener(activity.menuHandler);
		menuDialog.show();
	}

}
