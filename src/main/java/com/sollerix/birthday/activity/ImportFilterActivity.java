/*
 * Lets the user set three import filters before birthdays are imported through
 * BirthdaySyncManager. Each option row toggles a boolean through its own listener, and
 * refreshIcons redraws all three checkboxes from those booleans. The importer reports back through
 * ImportFilterCallback, which is set as its listener. The back key never leaves directly. It opens
 * a confirmation dialog, and its OK and cancel listeners decide what happens.
 */
package com.sollerix.birthday.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerix.birthday.logic.BirthdayLoadListener;
import com.sollerix.birthday.logic.BirthdaySyncManager;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

public class ImportFilterActivity extends BaseActivity {

	private ImageView yearRepeatIcon;
	private ImageView lunarReminderIcon;
	private ImageView haveBirthdayIcon;
	BirthdaySyncManager importer;

	/**
	 * Defaults: the first two options start checked and the third unchecked. setupOptions calls
	 * refreshIcons so the first screen shows these values.
	 */
	boolean yearRepeatChecked = true;
	boolean lunarReminderChecked = true;
	boolean haveBirthdayChecked = false;
	BirthdayLoadListener importListener = new ImportFilterCallback(this);

	private void setupImporter() {
		// Built in onCreate before the views are wired, so the importer exists before any filter
		// button can be pressed.
		importer = new BirthdaySyncManager(this);
		importer.setListener(importListener);
	}

	private void setupViews(){
		setupTitleBar();
		setupOptions();
		setupFilterButton();
	}
	
	private void setupTitleBar() {
		TextView title = (TextView) this.findViewById(R.id.title_text);
        title.setText(R.string.birthday_impprt_setting);
        Button right = (Button)this.findViewById(R.id.right_button);
        right.setVisibility(View.INVISIBLE);
		ImageView backBtn = (ImageView)this.findViewById(R.id.left_button);
		backBtn.setOnClickListener(new ImportFilterBackListener(this));
	}
	
	private void setupOptions(){
		LinearLayout yearRepeat = (LinearLayout)findViewById(R.id.year_repeat);
		yearRepeatIcon = (ImageView)yearRepeat.findViewById(R.id.year_repeat_icon);
		yearRepeat.setOnClickListener(new YearlyFilterListener(this));

		LinearLayout lunarReminder = (LinearLayout)findViewById(R.id.lunar_reminder);
		lunarReminderIcon = (ImageView)lunarReminder.findViewById(R.id.lunar_reminder_icon);
		lunarReminder.setOnClickListener(new LunarFilterListener(this));
		
		LinearLayout haveBirthday = (LinearLayout)findViewById(R.id.have_birthday);
		haveBirthdayIcon = (ImageView)haveBirthday.findViewById(R.id.have_birthday_icon);
		haveBirthday.setOnClickListener(new KeywordFilterListener(this));
		refreshIcons();
	}
	
	/**
	 * Redraws all three icons from their flags. It reads the icon fields, so it can only work
	 * after setupOptions has assigned them.
	 */
	final void refreshIcons(){
        if (yearRepeatChecked)
        	yearRepeatIcon.setImageResource(R.drawable.birthday_friend_selected2);
        else
        	yearRepeatIcon.setImageResource(R.drawable.birthday_friend_unselected2);
        if (lunarReminderChecked)
        	lunarReminderIcon.setImageResource(R.drawable.birthday_friend_selected2);
        else
        	lunarReminderIcon.setImageResource(R.drawable.birthday_friend_unselected2);
        if (haveBirthdayChecked)
        	haveBirthdayIcon.setImageResource(R.drawable.birthday_friend_selected2);
        else
        	haveBirthdayIcon.setImageResource(R.drawable.birthday_friend_unselected2);
	}
	
	private void setupFilterButton(){
        Button filter = (Button)findViewById(R.id.filter);
        filter.setOnClickListener(new FilterConfirmListener(this));
	}

	/**
	 * Asks before discarding the import. The OK and cancel buttons each get their own listener
	 * built with this activity.
	 */
	final void confirmDiscard() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(R.string.birthday_import_discard).setPositiveButton(R.string.alert_dialog_ok, new ImportFilterGiveUpListener(this)).setNegativeButton(
				R.string.alert_dialog_cancel, new ImportFilterKeepListener(this));
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_filter_schedule);
		
		setupImporter();
		setupViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Every back press, repeats included, opens the confirmation instead of passing to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmDiscard();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
