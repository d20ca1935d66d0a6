/*
 * Builds the home-screen widget theme picker. Two built-in entries, black and white transparent,
 * come first, followed by one row for each installed activity that answers the theme action. The
 * saved preference "tag" picks the checked row: 0 is black, 1 is white, and larger values (or -1)
 * point at a package theme. That package is named by a text file on external storage. onCreate
 * fills themeItems and settles selectedTag before the list and title bar are wired, so both see
 * the final choice.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoWidgetSetup4x3 extends BaseActivity {
	/**
	 * Intent action that theme packages must declare so the package query in onCreate finds them.
	 */
	public static String themeKey = "com.sollerix.coco.gowidget.theme";
	int selectedTag = 0;
	List<GoWidgetItem> themeItems = new ArrayList<GoWidgetItem>();
	String packageName = "";

	GoWidgetListAdapter adapter;
	
	/**
	 * Returns null, rather than throwing, when the package is not installed; onCreate treats null
	 * as "recorded theme is gone".
	 */
	public static Context createContextForPackage(Context context, String packageName) {
		Context packageContext = null;
		try {
			packageContext = context.createPackageContext(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageContext = null;
		}
		return packageContext;
	}

	/**
	 * 加载Gowidget皮肤列表
	 */
	private void setupList() {
		adapter = new GoWidgetListAdapter(this, this);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new GoWidgetItemClickListener(this));
	}

	/**
	 * 页面标题
	 */
	private void setupTitleBar() {
		Button rightButton = (Button)findViewById(R.id.title_right_button);
		rightButton.setBackgroundColor(Color.TRANSPARENT);
		rightButton.setText("确定");
		rightButton.setTextColor(Color.parseColor("#414242"));
		rightButton.setOnClickListener(new GoWidgetSaveListener(this));
		Button leftButton = (Button)findViewById(R.id.title_left_button);
		leftButton.setBackgroundColor(Color.TRANSPARENT);
		leftButton.setText("取消");
		leftButton.setTextColor(Color.parseColor("#414242"));
		leftButton.setOnClickListener(new GoWidgetCancelListener(this));
		Button title = (Button)findViewById(R.id.title_text_button);
		title.setText(R.string.desktop_widget_settings);
	}

	/**
	 * Reads the file byte by byte and casts each byte to a char, so only single-byte text comes
	 * through unchanged. Returns "" if the file is missing, or whatever was read before an
	 * IOException.
	 */
	public String readSdcardFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "//" + fileName);
		FileInputStream fin;
		try {
			fin = new FileInputStream(file);
			int ch;
			while ((ch = fin.read()) != -1) {
				sb.append((char) ch);
			}
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.widget_4x3_setup_layout);
		SharedPreferences prefs = getSharedPreferences("gowidget4x3Share",
				Context.MODE_WORLD_READABLE);
		// With nothing saved the default 0 selects the black row.
		selectedTag = prefs.getInt("tag", 0);
		GoWidgetItem blackItem = new GoWidgetItem();
		blackItem.name = "黑色透明";
		if(selectedTag == 0) {
			blackItem.selected = true;
		} else {
			blackItem.selected = false;
		}
		themeItems.add(blackItem);

		GoWidgetItem whiteItem = new GoWidgetItem();
		whiteItem.name = "白色透明";
		if(selectedTag == 1) {
			whiteItem.selected = true;
		} else {
			whiteItem.selected = false;
		}
		themeItems.add(whiteItem);

		// packageName stays "" unless this file exists.
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "//" + "goWidgetPackageName.txt");
		if (file.exists()) {
			packageName = readSdcardFile("goWidgetPackageName.txt");
		}
		
		// A missing or uninstalled package falls back to black unless white was chosen. For
		// example, a saved tag of 3 with its package removed becomes 0, and row 0 is checked.
		Context goWidgetTheme = createContextForPackage(this, packageName);
		if (goWidgetTheme == null) {
			if(selectedTag != 1) {
				selectedTag = 0;
				themeItems.get(0).selected = true;
			}
		}

		PackageManager packageManager = this.getPackageManager();
		Intent themeIntent = new Intent(themeKey);
		// Each matching activity becomes one row; its package name is the key compared against the
		// recorded one.
		List<ResolveInfo> themes = packageManager.queryIntentActivities(themeIntent,
				PackageManager.GET_META_DATA);
		if (themes != null && themes.size() > 0) {
			for (ResolveInfo theme : themes) {
				String packageName = theme.activityInfo.packageName.toString();
				CharSequence name = "";
				try {
					Resources res = packageManager.getResourcesForApplication(packageName);
					// Looks up a string named theme_name_365 in the theme's own resources; an id
					// of 0 means it is absent, and the row name stays "".
					int textId = res.getIdentifier(packageName
							+ ":string/theme_name_365", null, null);
					if (textId != 0) {
						name = getPackageManager().getText(packageName, textId,
								null);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				GoWidgetItem item = new GoWidgetItem();
				item.name = name.toString();
				item.packageName = packageName;

				// A package is marked selected only when it matches the recorded name and the
				// stored tag points at a package theme; the tag then takes its row in this list.
				if (!this.packageName.equals("")
						&& this.packageName.equals(packageName)
						&& (selectedTag > 1 || selectedTag == -1)) {
					item.selected = true;
					// Read before the add, the size equals this row's index. With the two
					// built-ins, the first package row is index 2.
					selectedTag = themeItems.size();
				} else {
					item.selected = false;
				}
				themeItems.add(item);
			}
		}
		setupList();
		setupTitleBar();
		super.onCreate(savedInstanceState);
	}
}
