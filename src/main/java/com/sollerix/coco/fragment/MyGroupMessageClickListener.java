/*
 * Click handler for the group message entry. A logged-in user gets the message box opened with
 * msgType 2 under request code 1. Anyone else gets the login prompt with a hint under request code
 * 3. Each branch logs its own analytics event.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.messagebox.MsgActivity;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.view.LoginPromoteActivity;

class MyGroupMessageClickListener implements View.OnClickListener {

	final MyGroupFragment fragment;
	
	MyGroupMessageClickListener(MyGroupFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Context context = view.getContext();
		if (LoginHelper.isLoggedIn(context)) {
			Intent msgIntent = new Intent(fragment.getActivity(), MsgActivity.class);
			msgIntent.putExtra("msgType", 2);
			fragment.startActivityForResult(msgIntent, 1);
			MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_REG", "消息");
		} else {
			Intent intent = new Intent();
			String msg = "查看共享消息需要先登录哦";
			intent.putExtra("hint", msg);
			intent.setClass(fragment.getActivity(), LoginPromoteActivity.class);
			fragment.startActivityForResult(intent, 3);
			// Stored on the fragment as the label for this login path, alongside the request code
			// 3 used above.
			fragment.umengEventLabel = "消息登录";
			MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_UNREG", "消息");
		}
		
	}
}
