/*
 * Shows birthday reminders in a centred dialog that this activity owns, instead of in its own
 * layout. The extras of each intent become one AlarmInfo entry in a list that lasts as long as the
 * activity. onCreate reads the launching intent, and onNewIntent appends any later one, so
 * reminders that arrive while the dialog is open pile up. After each addition, bindViews rebuilds
 * the whole dialog text from every entry. The view button opens one birthday's editor or the full
 * list, depending on how many entries have gathered.
 */
package com.sollerix.birthday.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends BaseActivity {

	/**
	 * Stays equal to entries.size(), because addEntry is the only place that changes either of
	 * them.
	 */
	int count=0;
	List<AlarmInfo> entries = new ArrayList<AlarmInfo>();
	Dialog dialog;
	
	private void loadFromIntent(){
		Intent intent = getIntent();
		addEntry(intent);
	}
	
	private void addEntry(Intent intent){
		AlarmInfo info = new AlarmInfo(this);
		// Missing extras fall back to MIN_VALUE, so a missing age is not positive and the format
		// without an age is chosen.
		info.birthdayId = intent.getLongExtra("id", Long.MIN_VALUE);
		info.title = intent.getStringExtra("name");
		info.leftDay = intent.getIntExtra("leftDay", Integer.MIN_VALUE);
		info.age = intent.getIntExtra("age", Integer.MIN_VALUE);
		entries.add(info);
		count ++;
	}
	
	/**
	 * Sets every text from scratch on each call, so calling it again after addEntry replaces the
	 * note text rather than adding to it.
	 */
	private void bindViews(){
		((TextView)dialog.findViewById(R.id.num)).setText(count + getString(R.string.item_alarm));
		((TextView)dialog.findViewById(R.id.summary)).setVisibility(View.GONE);
		((TextView)dialog.findViewById(R.id.calendar)).setVisibility(View.GONE);

		String note = "";
		String line = "";
		for(AlarmInfo info : entries){
			// Only leftDay values 0 (today) and 3 have their own message formats; age is included
			// only when it is positive.
			if (info.leftDay == 0){
				if (info.age > 0){
					line = String.format(getString(R.string.birthday_alarm_today_birth_with_name_and_age),info.title,info.age);
				}else{
					line = String.format(getString(R.string.birthday_alarm_today_birth_with_name),info.title);
				}
			}else if (info.leftDay == 3){
				if (info.age > 0){
					line = String.format(getString(R.string.birthday_alarm_3day_later_birth_with_name_and_age),info.title,info.age);
				}else{
					line = String.format(getString(R.string.birthday_alarm_3day_later_birth_with_name),info.title);
				}
			}
			// Each entry adds one line ending in a newline; for example, two entries give two
			// lines.
			note += line + "\n";
		}
		TextView textView = (TextView)dialog.findViewById(R.id.note);
		textView.setText(note);
		textView.setOnClickListener(new AlarmContentClickListener(this));
		
		TextView viewBtn = (TextView)dialog.findViewById(R.id.delay);
		viewBtn.setText(R.string.birthday_alarm_view);
		viewBtn.setOnClickListener(new AlarmViewClickListener(this));
		
		TextView closeBtn = (TextView)dialog.findViewById(R.id.ignore);
		closeBtn.setText(R.string.dialog_close);
		closeBtn.setOnClickListener(new AlarmDismissListener2(this));
	}
	
	/**
	 * With exactly one entry it opens that birthday's editor by its id. With two or more it opens
	 * the full list. With none it starts nothing.
	 */
	final void openNextScreen(){
		int total = entries.size();
		if (total == 1){
			AlarmInfo info = entries.get(0);
			Intent viewIntent = new Intent();
			viewIntent.setClass(AlarmActivity.this, EditBirthdayActivity.class);
			viewIntent.putExtra("id", info.birthdayId);
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(viewIntent);
		}else if (total > 1){
			Intent viewIntent = new Intent();
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			viewIntent.setClass(AlarmActivity.this,BirthdayActivity.class);
			startActivity(viewIntent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		dialog = new Dialog(this,R.style.customAlertDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.calendar_alert_layout);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// Dims the activity behind the dialog by a factor of 0.6.
		dialog.getWindow().getAttributes().dimAmount = 0.6f;

		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new CancelAlarmListener(this));
		// Must run before bindViews, which reads entries and count.
		loadFromIntent();
		bindViews();		
		
		dialog.show();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		addEntry(intent);
		bindViews();
	}
}
