/*
 * Lists stored birthdays, each with the number of days until its next date, and hosts the menu,
 * the first-use notice, the send-way picker and the handling of clock changes. Loading is done by
 * LoadBirthdaysTask. onCreate starts it, and it starts again after a result from request code 0
 * that is not cancelled. reloadList builds reminderItems from AlarmScheduler's records and sorts
 * them by the "sortWay" preference. Clicks are handled by listener objects built with this
 * activity, and the menu callbacks forward to a MenuDialogListener. A DateChangeReceiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.repeat.PinyinHelper;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.view.dialogs.MenuDialogListener;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.adapter.StringArrayAdapter;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.RateDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BirthdayActivity extends BaseActivity {
	private ListView listView;
	BirthdayAdapter adapter;
	/**
	 * Assigned in onCreate from AlarmScheduler.getInstance. reloadList reads every record through
	 * it, so reloadList cannot run before onCreate.
	 */
	private AlarmScheduler birthdayDb;
	private DateChangeReceiver timeChangeReceiver = new DateChangeReceiver(
			this);

	List<BirthdayItem> allItems = new ArrayList<BirthdayItem>();
	/**
	 * Rebuilt by each reloadList call. It holds only records whose order value is positive.
	 */
	List<BirthdayItem> reminderItems = new ArrayList<BirthdayItem>();
	AdapterView.OnItemClickListener itemClickListener = new BirthdayItemClickListener(
			this);
	DialogInterface.OnClickListener dialogClickListener = new ImportAutoDialogListener(
			this);

	final void showFirstUseNotice() {
		// The same "birthday" preferences file holds sortWay, which reloadList and onClick read.
		SharedPreferences pref = getSharedPreferences("birthday", MODE_PRIVATE);
		// A missing key defaults to 1, so the notice shows on the first call. The flag is set to 0
		// before the dialog is shown, so later calls skip it.
		boolean firstUse = pref.getInt("firstUse", 1) == 1;

		if (firstUse) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("firstUse", 0);
			editor.commit();

			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.birthday_alarm)
					.setMessage(R.string.birthday_note)
					.setPositiveButton(R.string.birthday_alarm_close,
							dialogClickListener);

			builder.create().show();
		}
	}

	Comparator<BirthdayItem> timeComparator = new DaysComparator2(this);
	Comparator<BirthdayItem> nameComparator = new NameComparator(this);

	final void reloadList() {
		reminderItems.clear();
		Calendar today = Calendar.getInstance();
		List<Birthday> alarms = birthdayDb.getAllAlarms();
		for (Birthday alarm : alarms) {
			// Records with an order of zero or less are skipped. The order value becomes the
			// item's day below.
			if (alarm.getOrder() > 0) {
				BirthdayItem item = new BirthdayItem(this);
				item.birthdayId = alarm.getId();
				item.name = alarm.getNote();
				item.pinyin = PinyinHelper.toPinyin(alarm.getNote());
				item.sex = alarm.getRemindType();
				// A calendar type of "L", in either case, marks the birthday as lunar.
				item.isLunar = alarm.getCalendarType().equalsIgnoreCase("L");
				item.year = alarm.getStatus();
				item.month = alarm.getOffset();
				item.day = alarm.getOrder();
				item.hasAlarm = BirthdayUtils.hasDefaultReminder(alarm);

				// All items are measured from the single "today" instance taken before the loop,
				// so their day counts share one reference moment.
				DaysUntilCalculator calculator = new DaysUntilCalculator(
						today, alarm);
				item.daysLeft = calculator.getDaysUntil();
				reminderItems.add(item);
			}
		}
		SharedPreferences pref = getSharedPreferences("birthday", MODE_PRIVATE);
		// A value of 0 sorts by the time comparator and 1 by the name comparator. Any other value
		// leaves items in the order the store returned.
		int sortWay = pref.getInt("sortWay", 0);
		if (sortWay == 0)
			Collections.sort(reminderItems, timeComparator);
		else if (sortWay == 1)
			Collections.sort(reminderItems, nameComparator);
	}

	View.OnClickListener rightClickListener = new MenuClickListener(this);
	View.OnClickListener leftClickListener = new BackClickListener(this);
	MenuDialogListener menuHandler = new MenuActionListener(this);

	final void showSendWayDialog() {
		String[] sendWays = getResources().getStringArray(R.array.birthday_send_way);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View itemsView = inflater.inflate(R.layout.custom_dialog_items, null);
		ListView listView = (ListView) itemsView
				.findViewById(R.id.dialog_list);
		StringArrayAdapter adapter = new StringArrayAdapter(this, sendWays);
		listView.setAdapter(adapter);
		// Fixes the list height to fit all rows before the dialog is built around it.
		measureListHeight(listView);
		AlertDialogBuilder builder = new AlertDialogBuilder(
				this);
		builder.setTitle(R.string.birthday_select_send_way)
				.setView(itemsView)
				.setCancelable(true);
		listView.setOnItemClickListener(new SendWayItemClickListener(this));
		builder.create().show();
	}

	/**
	 * Opens the dialer with a bare "tel:" URI, so no number is filled in.
	 */
	final void dialPhone() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:"));
		startActivity(intent);
	}

	/**
	 * Sets an explicit height equal to the sum of the row heights plus one divider between each
	 * pair of rows. For example, three rows of 48 px with a 2 px divider give 3×48 + 2×2 = 148 px.
	 * The adapter must be a StringArrayAdapter or the cast throws, and a null adapter leaves the
	 * list unchanged.
	 */
	public void measureListHeight(ListView listView) {
		StringArrayAdapter listAdapter = (StringArrayAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null,
					listView);
			// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// If the list has no layout params yet, no height is set.
		if (params != null) {
			int dividerHeight = listView.getDividerHeight();
			params.height = totalHeight
					+ dividerHeight
					* (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Any result other than RESULT_CANCELED shows the rate dialog and reloads the list in
			// the background.
			if (resultCode != RESULT_CANCELED) {
				RateDialog.show(this, null);
				LoadBirthdaysTask task = new LoadBirthdaysTask(this,
						this);
				task.execute();
			}
			break;

		default:
			break;
		}
	}

	public void onClick(MenuItem item) {
		// Logs an analytics event through the Umeng agent each time the menu is opened.
		MobclickAgent.onEvent(this, "5'9_BirthdayActivity", "菜单");

		SharedPreferences pref = getSharedPreferences("birthday", MODE_PRIVATE);
		int sortWay = pref.getInt("sortWay", 0);

		// A sortWay of 0 puts the check icon on the sub-menu item at position 3 and clears
		// position 4. Any other value does the reverse.
		if (sortWay == 0) {
			item.getSubMenu().getItem(4).setIcon(null);
			item.getSubMenu().getItem(3)
					.setIcon(R.drawable.birthday_menu_dialog_sort_checked);
		} else {
			item.getSubMenu().getItem(3).setIcon(null);
			item.getSubMenu().getItem(4)
					.setIcon(R.drawable.birthday_menu_dialog_sort_checked);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the screen width and height in pixels for use elsewhere.
		DisplayUtils.saveDisplaySize(this, getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		// Android requires window features to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.birthday_main);

		birthdayDb = AlarmScheduler.getInstance(this);

		// 设置标题栏
		ImageView rightImage = (ImageView) this.findViewById(R.id.right_img);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.birthday_menu));
		rightImage.setOnClickListener(rightClickListener);
		Button rightButton = (Button) this.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		ImageView background = (ImageView) this.findViewById(R.id.left_button);
		background.setOnClickListener(leftClickListener);

		TextView titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText(R.string.birthday_list);

		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(null);
		adapter = new BirthdayAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(itemClickListener);

		// Loads birthdays off the main thread once the adapter is attached.
		LoadBirthdaysTask task = new LoadBirthdaysTask(this, this);
		task.execute();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		// ACTION_TIME_TICK fires every minute, so the receiver runs at least once a minute while
		// the activity lives.
		registerReceiver(timeChangeReceiver, intentFilter);

		// The rate dialog appears only when the launching intent carries "rate" set to true.
		if (getIntent().hasExtra("rate") && getIntent().getBooleanExtra("rate", false))
			RateDialog.show(this, null);
	}

	/**
	 * A menu callback that takes a MenuItem. It is separate from the lifecycle onCreate above.
	 */
	public void onCreate(MenuItem createSelected) {
		menuHandler.onCreate();
	}

	public void onDelete(MenuItem deleteSelected) {
		menuHandler.onDelete();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, before the base class tears down.
		unregisterReceiver(timeChangeReceiver);
		super.onDestroy();
	}

	public void onImport(MenuItem importSelected) {
		menuHandler.onImport();
	}

	public void onSortByName(MenuItem sortByNameSelected) {
		// Both sort callbacks pass null to the handler.
		menuHandler.onNameSort(null);
	}

	public void onSortByTime(MenuItem sortByTimeSelected) {
		menuHandler.onTimeSort(null);
	}
}
