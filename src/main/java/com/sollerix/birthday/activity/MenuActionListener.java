/*
 * Carries out the birthday menu's choices, each first logging an analytics event. Import opens
 * ImportTypeActivity and closes the list, and create and delete open their screens for a result.
 * The two sort choices store a sortWay preference and reload the list behind a loading dialog.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.view.dialogs.MenuDialog;
import com.sollerix.birthday.view.dialogs.MenuDialogListener;

class MenuActionListener implements MenuDialogListener {
	final BirthdayActivity activity;
	MenuActionListener(BirthdayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onImport() {
		MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "生日菜单-导入生日");
		Intent intent = new Intent();
		intent.setClass(activity, ImportTypeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	@Override
	public void onTimeSort(MenuDialog menuDialog) {
		MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "生日菜单-时间排序");
    	// sortWay 0 is time order and 1 is name order, kept in the private birthday preferences;
    	// commit() finishes the write before the reload starts.
    	SharedPreferences sp = activity.getSharedPreferences("birthday", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("sortWay", 0);
		editor.commit();
		new LoadBirthdaysTask(activity, activity).execute();
	}
	@Override
	public void onCreate() {
		MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "生日菜单-创建生日");
    	Intent intent = new Intent();
		intent.setClass(activity, EditBirthdayActivity.class);
		// Started for result with request code 0, the same code onDelete uses.
		activity.startActivityForResult(intent, 0);
	}
	@Override
	public void onNameSort(MenuDialog menuDialog) {
		MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "生日菜单-名称排序");
    	SharedPreferences sp = activity.getSharedPreferences("birthday", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("sortWay", 1);
		editor.commit();
		new LoadBirthdaysTask(activity, activity).execute();
	}
	@Override
	public void onDelete() {
		MobclickAgent.onEvent(activity, "5'9_BirthdayActivity", "生日菜单-删除生日");
		Intent intent= new Intent();
		intent.setClass(activity, DeleteBirthdayActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
