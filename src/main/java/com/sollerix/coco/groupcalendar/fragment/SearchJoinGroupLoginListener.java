/*
 * Opens LoginPromoteActivity with a hint saying search needs login first. It is started with
 * request code 3, so the result reaches the fragment's onActivityResult under that code.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.view.LoginPromoteActivity;

class SearchJoinGroupLoginListener implements View.OnClickListener {
	final SearchJoinGroupFragment fragment;

	SearchJoinGroupLoginListener(SearchJoinGroupFragment searchJoinGroupFragment) {
		this.fragment = searchJoinGroupFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("hint", "搜索需要先登录哦");
		intent.setClass(fragment.getActivity(), LoginPromoteActivity.class);
		fragment.startActivityForResult(intent, 3);
	}

}
