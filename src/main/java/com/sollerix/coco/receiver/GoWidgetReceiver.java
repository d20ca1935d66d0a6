/*
 * On the apply-theme broadcast with a non-empty "packagename" extra, records the chosen package
 * for the widget and resets its saved selection. The package name is written to
 * goWidgetPackageName.txt and "-1" to goWidgetPref.txt at the external storage root, and "tag" is
 * set to -1 in the "gowidget4x3Share" preferences.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class GoWidgetReceiver extends BroadcastReceiver {
	final String actionApplyTheme = "com.sollerix.coco.gowidget.applytheme";
	final String extraPackageName = "packagename";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(actionApplyTheme) == true) {
			String pkgname = intent.getStringExtra(extraPackageName);
			if (pkgname != null && pkgname.equals("") == false) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/goWidgetPackageName.txt");
				try {

					// Opening the stream truncates any existing file, so each broadcast overwrites
					// the previous name, and the finally closes the stream even if writing throws.
					FileOutputStream fos = new FileOutputStream(f);
					try {
						BufferedWriter buf = new BufferedWriter(
								new OutputStreamWriter(fos));
						buf.write(pkgname, 0, pkgname.length());
						buf.flush();
						buf.close();
					} finally {
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				File filePref = new File(
						Environment.getExternalStorageDirectory()
								+ "/goWidgetPref.txt");
				String tag = String.valueOf("-1");
				// Each file write catches its own exceptions, so a failure on the first file does
				// not stop the second write or the preference update.
				try {

					FileOutputStream fos = new FileOutputStream(filePref);
					try {
						BufferedWriter buf = new BufferedWriter(
								new OutputStreamWriter(fos));
						buf.write(tag, 0, tag.length());
						buf.flush();
						buf.close();
					} finally {
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				SharedPreferences settings = context.getSharedPreferences(
						"gowidget4x3Share", Context.MODE_WORLD_READABLE);
				SharedPreferences.Editor editor = settings.edit();
				// commit writes synchronously, so the value is stored by the time onReceive
				// returns.
				editor.putInt("tag", -1);
				editor.commit();
			}
		}

	}

}
