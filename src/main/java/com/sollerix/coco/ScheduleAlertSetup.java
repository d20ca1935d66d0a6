/*
 * Screen for choosing the alert time of all-day schedules, stored in AlarmPrefs as seconds after
 * midnight. onCreate loads that value into alertSeconds and keeps a copy in initialAlertSeconds,
 * then builds a title bar with cancel and save buttons and a row that shows the time as hours and
 * minutes. Tapping the row opens a TimePicker seeded from alertSeconds, and the listeners built
 * with this activity handle the picked time and the save.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.dialog.picker.TimePicker;

public class ScheduleAlertSetup extends BaseActivity {

	AlarmPrefs alertSettings;
	int initialAlertSeconds;
	boolean changed = false;
	int alertSeconds;

	TextView alertTimeText;
	Button saveButton;

	private void setupViews() {
		initTitleBar();
		initAlertRow();
	}

	private void initTitleBar() {
		((Button) findViewById(R.id.title_text_button)).setText("全天日程提醒时间");
		Button cancelButton = (Button) findViewById(R.id.title_left_button);
		cancelButton.setText("取消");
		cancelButton.setBackgroundResource(0);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		saveButton = (Button) findViewById(R.id.title_right_button);
		saveButton.setText("保存");
		// The save button starts with a translucent white color whose alpha is 0x4c.
		saveButton.setTextColor(Color.parseColor("#4cffffff"));
		saveButton.setOnClickListener(new SaveClickListener(this));
	}

	private void initAlertRow() {
		loadAlertTime();
	}

	private void loadAlertTime() {
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		alertTimeText = (TextView) findViewById(R.id.more_item_right_first_text);
		int alert = new AlarmPrefs(this).getDefaultTime();
		// The seconds value is split into whole hours and whole minutes, and any leftover seconds
		// are dropped. 34200 gives hour 9 and minute 30.
		int hour = alert / 3600;
		int minutes = (alert % 3600) / 60;
		alertTimeText.setText(DateUtils.padTwoDigits(hour) + ":"
				+ DateUtils.padTwoDigits(minutes));
		topLayout.findViewById(R.id.top_layout).setOnClickListener(
				new AlertRowClickListener(this));
	}

	/**
	 * The picker is seeded from alertSeconds rather than from the stored preference, so it opens
	 * at the value currently pending on this screen.
	 */
	final void showTimePicker() {
		int hour = alertSeconds / 3600;
		int minutes = (alertSeconds % 3600) / 60;
		TimePicker timePicker = new TimePicker(this, hour, minutes);
		timePicker.setTimeChangeListener(new TimePickedListener(this));
		timePicker.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_alert_setup_layout);
		alertSettings = new AlarmPrefs(this);
		alertSeconds = alertSettings.getDefaultTime();
		// The snapshot is taken before the views are built, so it holds the stored value the
		// screen started with.
		initialAlertSeconds = this.alertSeconds;
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
