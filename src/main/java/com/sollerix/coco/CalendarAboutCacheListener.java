/*
 * When the dialog button is pressed, reads the cache name and download URL from online config
 * parameters and starts UpdateService with them. The name serves as both title and file name, and
 * the "from" extra marks the request as a cache download.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.service.UpdateService;

class CalendarAboutCacheListener
	implements android.content.DialogInterface.OnClickListener
{

	final CalendarAbout host;

	CalendarAboutCacheListener(CalendarAbout host)
	{
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		String cacheName = MobclickAgent.getConfigParams(host, "cache_name");
		String cacheUrl = MobclickAgent.getConfigParams(host, "cache_url");
		Intent intent = new Intent(host, UpdateService.class);
		intent.putExtra("title", cacheName);
		intent.putExtra("filename", cacheName);
		intent.putExtra("url", cacheUrl);
		intent.putExtra("icon", android.R.drawable.stat_sys_download_done);
		intent.putExtra("from", "cache");
		host.startService(intent);
	}
}
