/*
 * Lets the user choose how a schedule repeats from a grid of positions 0 to 8, where 8 means a
 * custom rule. onCreate decodes the "repeat" extra into originalRepeat and two copies, and
 * initRepeatType maps it to selectedPosition. For a preset choice, buildRepeatObject rebuilds
 * repeatObject from the original start date, duration and time zone. A custom rule comes back
 * under request code 1, and cancelling it restores previousPosition. The grid, back and done
 * listeners are separate classes built with this activity.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.BaseRepeatObject;
import com.sollerix.android.calendar365.calendar.RepeatCodec;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.repeat.ScheduleRepeatExpander;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.utils.CustomListDialog;
import com.sollerix.coco.utils.CustomListDialogBuilder;

import java.util.Calendar;
import java.util.Date;

public class ScheduleRepeatActivity extends BaseActivity {

	TextView leftText;
	TextView rightText;
	GridView gridView;
	
	BaseRepeatObject repeatObject = new BaseRepeatObject();
	/**
	 * Source of the start date, duration and time zone for every rule that buildRepeatObject
	 * creates.
	 */
	BaseRepeatObject originalRepeat = new BaseRepeatObject();
	
	/**
	 * Restored into selectedPosition when the custom rule screen returns without RESULT_OK.
	 */
	int previousPosition = -1;
	boolean allDay;

	int monthDay;

	/**
	 * Nine entries, one for each grid position count 0 to 8, as multiples of 86400, e.g. 86400 * 7
	 * = 604800 at index 2. The first and last entries are Long.MAX_VALUE.
	 */
	public static long[] intervals = {Long.MAX_VALUE, 86400L, 86400 * 7, 86400 * 30, 86400L * 365, 24 * 3600, 86400 * 29, 86400 * 354, Long.MAX_VALUE };
	
	TextView summaryText;
	/**
	 * Copy of the last accepted rule, replaced when the custom rule screen returns RESULT_OK.
	 */
	BaseRepeatObject savedRepeat = new BaseRepeatObject();
	/**
	 * Stays -1 when no "repeat" extra was given; initViews then shows the fixed no-repeat summary
	 * instead of describing repeatObject.
	 */
	int selectedPosition = -1;
	boolean isChanged = false;
	int pendingType;

	/**
	 * True when the original start falls on the last day of its month, e.g. day 30 of a 30-day
	 * month gives 30 == 30.
	 */
	final boolean isMonthEnd() {
		Calendar repeatedCal = Calendar.getInstance();
		Date repeatedTime = new Date();
		repeatedTime.setTime(originalRepeat.getStartDate().getTime());
		repeatedCal.setTime(repeatedTime);
		return repeatedCal.get(Calendar.DAY_OF_MONTH) == repeatedCal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	
	
	private void initViews() {
		summaryText = (TextView) findViewById(R.id.summary_text);
		// Decided before the grid adapter is built, so the summary matches the starting selection.
		if (selectedPosition == -1)  {
			summaryText.setText("不重复");
		} else {
			summaryText.setText(ScheduleAlarmHelper.getRepeatDescription(this, repeatObject, allDay));
		}
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new ScheduleRepeatItemClickListener(this));
		gridView.setAdapter(new ScheduleRepeatTypeAdapter(this, this));
		
		TextView centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText(R.string.schedule_activity_repeat);

		leftText = (TextView) findViewById(R.id.left_text);
		leftText.setOnClickListener(new ScheduleRepeatBackListener(this));
		
		rightText = (TextView) findViewById(R.id.right_text);
		// Save starts disabled and greyed out until a choice enables it.
		rightText.setEnabled(false);
		rightText.setTextColor(getResources().getColor(R.color.schedule_edit_save_unable));
		rightText.setOnClickListener(new ScheduleRepeatDoneListener(this));
		
		
	}
	
	
	// Maps the stored repeat rule to a grid position; 8 stands for a custom rule.
	private void initRepeatType() {
		// An interval above 1, a repeat count or a stop time marks the rule as custom before its
		// type is looked at.
		if (originalRepeat.getRepeatFrequency() > 1) {
			selectedPosition = 8;
		} else if (originalRepeat.getRepeatCount() != 0) {
			selectedPosition = 8;
		} else if (originalRepeat.getRepeatStopTime() != null) {
			selectedPosition = 8;
		} else if (originalRepeat.getRepeatType() == 31
				&& com.funambol.util.v.a(originalRepeat.getRepeatMonthDay())) {
			selectedPosition = 8;
		} else {
			switch (originalRepeat.getRepeatType()) {
			case 0:
				selectedPosition = 0;
				break;
			case 1:
				selectedPosition = 1;
				break;
			case 5:
				selectedPosition = 5;
				break;
			case 7:
				// A weekly rule stays at position 2 only when it has at most one weekday; a
				// Monday-to-Friday set or any other multi-day set goes to 8.
				if (ScheduleRepeatExpander.parseWeekDays(originalRepeat.getRepeatDay()).size() == 5 
				&& originalRepeat.getRepeatDay().contains("MON")
				&& originalRepeat.getRepeatDay().contains("TUE")
				&& originalRepeat.getRepeatDay().contains("WED")
				&& originalRepeat.getRepeatDay().contains("THU")
				&& originalRepeat.getRepeatDay().contains("FRI")) {
					selectedPosition = 8;
				} else if (ScheduleRepeatExpander.parseWeekDays(originalRepeat.getRepeatDay()).size() > 1) {
					selectedPosition = 8;
				} else {
					selectedPosition = 2;
				}
				break;
			case 29:
				selectedPosition = 6;
				break;
			case 31:
				selectedPosition = 3;
				break;
			case 354:
				selectedPosition = 7;
				break;
			case 365:
				selectedPosition = 4;
				break;
			// Unknown types leave selectedPosition unchanged.
			default:
				break;
			}
		}
	}
	

	final void buildRepeatObject() {

		// A custom rule is not rebuilt here; repeatObject keeps what the custom rule screen
		// returned.
		if (selectedPosition == 8) {
			return;
		}

		// Weekday, day of month and lunar date below all come from the original start, not the
		// current time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(originalRepeat.getStartDate());
		
		// A fresh object, so fields set by an earlier choice, such as a weekday or month, do not
		// carry over.
		repeatObject = new BaseRepeatObject();
		repeatObject.setStartDate(originalRepeat.getStartDate());
		repeatObject.setDuration(originalRepeat.getDuration());
		// the start's time zone stays too: without it the rule falls back to Asia/Shanghai, and the
		// editor hands that on with the start, which the server then reads in that zone
		repeatObject.setTimezone(originalRepeat.getTimezone());
		repeatObject.setRepeatFrequency(1);

		// monthDay only survives while the monthly position 3 is chosen. Any other choice
		// resets it to 0.
		if (selectedPosition != 3) {
			monthDay = 0;
		}

		switch (selectedPosition) {
			case 0:
				repeatObject.setRepeatType(0);
				break;
			case 1:
				repeatObject.setRepeatType(1);
				break;
			case 2:
				// The start's Calendar weekday, e.g. a Wednesday start gives DAY_OF_WEEK 4,
				// converted to a weekday code.
				repeatObject.setRepeatDay(ScheduleAlarmHelper.getWeekdayCode(calendar.get(Calendar.DAY_OF_WEEK)));
				repeatObject.setRepeatType(7);
				break;
			case 3:
				// Stored as text, e.g. monthDay 0 becomes "0".
				repeatObject.setRepeatMonthDay("" + monthDay);
				repeatObject.setRepeatType(31);
				break;
			case 4:
				repeatObject.setRepeatMonthDay(calendar.get(Calendar.DAY_OF_MONTH) + "");
				// Calendar.MONTH is zero-based, so a start in March stores "2".
				repeatObject.setRepeatMonth(calendar.get(Calendar.MONTH) + "");
				repeatObject.setRepeatType(365);
				break;
			case 5:
				repeatObject.setRepeatType(5);
				break;
			case 6:
			{
				// Lunar monthly rules repeat on the start's lunar day; the yearly case below also
				// stores the lunar month.
				LunarDate lunar = new LunarDate(calendar);
				repeatObject.setRepeatMonthDay(lunar.getLunarDay() + "");
				repeatObject.setRepeatType(29);
				break;
			}
			case 7:
			{
				LunarDate lunar = new LunarDate(calendar);
				repeatObject.setRepeatMonthDay(lunar.getLunarDay() + "");
				repeatObject.setRepeatMonth(lunar.getLunarMonth() + "");
				repeatObject.setRepeatType(354);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Offers two month options, repeating on the start's day number or on the month's last day. It
	 * routes the list choice and the OK press to separate listeners. Touching outside the dialog
	 * does not dismiss it, so a choice has to be confirmed.
	 */
	final void showMonthOptionDialog() {
		Calendar repeatedCal = Calendar.getInstance();
		repeatedCal.setTime(originalRepeat.getStartDate());
		String[] menuTitles = new String[]{"每月" + repeatedCal.get(Calendar.DAY_OF_MONTH) + "重复","每月最后一天重复"};
		CustomListDialog listDialog = new CustomListDialogBuilder(this)
		.setTitle("您的开始时间是当月最后一天，请选择")
		.setItems(menuTitles, 0, new ScheduleRepeatTypeDialogListener(this))
		.setPositiveButton(R.string.ok, new ScheduleRepeatMonthDialogListener(this, repeatedCal))
		.create();
		listDialog.setCanceledOnTouchOutside(false);
		listDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// The returned rule also becomes savedRepeat, and the summary is redrawn from
					// it.
					repeatObject = RepeatCodec.parseRepeat(data.getStringExtra("repeat"));
					savedRepeat = (BaseRepeatObject) repeatObject.clone();
					summaryText.setText(ScheduleAlarmHelper.getRepeatDescription(this, repeatObject, allDay));
					break;
				} else {
					// A cancelled custom edit falls back to the earlier grid position, rebuilds
					// its rule and redraws the grid to move the highlight back.
					selectedPosition = previousPosition;
					buildRepeatObject();
					summaryText.setText(ScheduleAlarmHelper.getRepeatDescription(this, repeatObject, allDay));
					ScheduleRepeatTypeAdapter adapter = (ScheduleRepeatTypeAdapter) gridView.getAdapter();
					adapter.notifyDataSetChanged();
				}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.schedule_select_grid_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Both copies are clones, so edits to repeatObject leave originalRepeat unchanged.
			originalRepeat = RepeatCodec.parseRepeat(bundle.getString("repeat"));
			repeatObject = (BaseRepeatObject) originalRepeat.clone();
			savedRepeat = (BaseRepeatObject) originalRepeat.clone();
			allDay = bundle.getBoolean("allday");
			initRepeatType();
		}
		initViews();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is routed through the title's left button, so the hardware key and the on-screen
		// back run the same listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leftText.performClick();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}


	
}
