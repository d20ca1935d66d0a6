package com.sollerix.coco;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Takes the answer of the update check: keeps it for CalendarAboutUpdateListener2 and, when a
 * newer version exists, shows the new-version mark and its version number.
 */
class CalendarAboutUpdateListener implements UmengUpdateListener {

	final CalendarAbout host;

	CalendarAboutUpdateListener(CalendarAbout host) {
		this.host = host;
	}

	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		host.updateChecked = true;
		if (updateStatus == UpdateStatus.Yes && updateInfo != null) {
			host.updateResponse = updateInfo;
			host.updateNewIcon.setVisibility(View.VISIBLE);
			host.versionText.setText("\u53d1\u73b0\u65b0\u7248\u672c " + updateInfo.version);
		}
	}
}
