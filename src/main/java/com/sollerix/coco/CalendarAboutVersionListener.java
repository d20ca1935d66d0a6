/*
 * Looks up the versionName of the running app's own package through PackageManager and shows it in
 * a toast after the app name.
 */
package com.sollerix.coco;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

/**
 * A tap on the logo shows the installed version name.
 */
class CalendarAboutVersionListener implements View.OnClickListener {

	final CalendarAbout host;

	CalendarAboutVersionListener(CalendarAbout host) {
		this.host = host;
	}

	public void onClick(View view) {
		try {
			String versionName = host.getPackageManager()
					.getPackageInfo(host.getPackageName(), 0).versionName;
			Toast.makeText(host, host.getString(R.string.app_name) + " " + versionName,
					Toast.LENGTH_SHORT).show();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
