/*
 * Dialog button handler that opens linkInfo's source URL in whichever installed app can view it.
 */
package com.sollerix.coco.schedule;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sollerix.coco.g.ScheduleTokenPrefs;

class OpenLinkClickListener implements android.content.DialogInterface.OnClickListener {
	final SchedulePreviewActivity activity;
	final ScheduleTokenPrefs linkInfo;
		
		
	OpenLinkClickListener(SchedulePreviewActivity activity, ScheduleTokenPrefs linkInfo) {
		this.activity = activity;
		this.linkInfo = linkInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkInfo.getSourceUrl()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can handle the URL, the ActivityNotFoundException is swallowed and
        // the click has no effect.
        try {
        	activity.startActivity(intent);
		}catch (ActivityNotFoundException e) {
			//没有能打开链接的应用时忽略
		}
	}

}
