package com.sollerix.coco;

import java.io.File;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * Empties the "coco/cache/" folder shown on the row, shows the new size, then offers the cache
 * package when the online config names one (showDownloadDialog).
 */
class CalendarAboutClearCacheListener implements View.OnClickListener {

	final CalendarAbout host;

	CalendarAboutClearCacheListener(CalendarAbout host) {
		this.host = host;
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				deleteContents(file);
			file.delete();
		}
	}

	public void onClick(View view) {
		deleteContents(new File(Environment.getExternalStorageDirectory() + "/coco/cache/"));
		host.cacheSizeText.setText("0.0MB");
		Toast.makeText(host, R.string.operating_success, Toast.LENGTH_SHORT).show();
		MobclickAgent.onEvent(host, "600_CalendarAboutt", "\u6e05\u9664\u7f13\u5b58");
		host.showDownloadDialog();
	}
}
