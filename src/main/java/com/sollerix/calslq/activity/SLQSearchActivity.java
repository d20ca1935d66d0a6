/*
 * Settings screen for cycle length, period length, last period start, a reminder switch, and the
 * icon chosen for each of four day types. onCreate loads the picker option arrays, then
 * initCycleViews reads the saved values from the prefName preferences and maps them to picker
 * indices. initStatusViews turns IconPreferences codes into the *Value fields and their images.
 * Listener classes open the icon and date dialogs and call back into showIconDialog,
 * updateIconChecks, saveCycleSettings and saveStatus. Saving writes isDelete as "0", which
 * SlqMonthActivity.initCycleInfo reads as meaning that user data exists.
 */
package com.sollerix.calslq.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.calslq.preference.IconPreferences;
import com.sollerix.calslq.preference.UpdatePreferences;
import com.sollerix.calslq.util.PeriodConstants;
import com.sollerix.calslq.c.PeriodSwitchState;
import com.sollerix.calslq.d.CycleSettingDialog;
import com.sollerix.calslq.d.PickedDate;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.manager.DateUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class SLQSearchActivity extends BaseActivity {
	private LinearLayout safeLayout;
	private LinearLayout riskLayout;
	private LinearLayout menstruationLayout;
	private LinearLayout ovulationLayout;
	ImageView safeImage;
	ImageView riskImage;
	ImageView menstruationImage;
	ImageView ovulationImage;
	CycleSettingDialog cycleDialog;
	CycleSettingDialog periodDialog;
	TextView cycleDaysText;
	TextView periodDaysText;
	TextView lastPeriodText;
	private LinearLayout iconLayout0;
	private LinearLayout iconLayout1;
	private LinearLayout iconLayout2;
	private LinearLayout iconLayout3;
	private LinearLayout iconLayout4;

	private ImageView iconImage0;
	private ImageView iconImage1;
	private ImageView iconImage2;
	private ImageView iconImage3;
	private ImageView iconImage4;

	private ImageView iconCheck0;
	private ImageView iconCheck1;
	private ImageView iconCheck2;
	private ImageView iconCheck3;
	private ImageView iconCheck4;

	private Button rightTitleButton;
	String cycleDaysValue;
	String periodDaysValue;

	String[] cycleDayOptions;
	String[] periodDayOptions;

	/**
	 * initCycleViews overwrites this when the saved cycle length matches an entry in
	 * cycleDayOptions; otherwise the default stays.
	 */
	int cycleDayIndex = 8; // cyclePicker的index要从零开始，2以前是不支持的options.
	int periodDayIndex = 2; // periodPicker的index要从零开始，2以前是不支持的options.

	/**
	 * Selects which icon set showIconDialog shows, from 0 to 5; any other value leaves the
	 * dialog's images as laid out and marks nothing.
	 */
	int iconType = 0;
	/**
	 * The chosen icon slot for each day type, which is also the index passed to updateIconChecks;
	 * only riskValue can reach 3 or 4.
	 */
	int safeValue = 0;
	int riskValue = 0;
	int menstruationValue = 0;
	int ovulationValue = 0;
	/**
	 * Starts at the current time and is replaced by the saved last-period millis in
	 * initCycleViews; it seeds the date picker.
	 */
	Calendar lastPeriodCalendar = Calendar.getInstance();
	Calendar calendar = Calendar.getInstance();

	private UpdatePreferences updatePreferences;
	boolean loaded;
	IconPreferences iconPrefs;
	JSONObject periodEntry;

	boolean switcherOn = true;
	/** Told of the date in selectedCalendar when the settings are saved; set by nothing yet. */
	DateClickListener monthSelectListener;
	Calendar selectedCalendar;

	View.OnTouchListener minCycleListener = new MinCycleTouchListener(this);
	View.OnTouchListener normalCycleListener = new NormalCycleTouchListener(
			this);

	DialogInterface.OnCancelListener cycleDaysCancelListener = new CycleDaysCancelListener(
			this);
	DialogInterface.OnCancelListener periodDaysCancelListener = new PeriodDaysCancelListener(
			this);

	/**
	 * Marks exactly one of the five check images for checkType 0 to 4. Any other value changes
	 * nothing, so the previous marks remain.
	 */
	final void updateIconChecks(int checkType)
	{
		switch (checkType) {
		case 0:
			iconCheck0.setImageResource(R.drawable.slq_icon_checked);
			iconCheck1.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck2.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck3.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck4.setImageResource(R.drawable.slq_icon_unchecked);
			break;
		case 1:
			iconCheck0.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck1.setImageResource(R.drawable.slq_icon_checked);
			iconCheck2.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck3.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck4.setImageResource(R.drawable.slq_icon_unchecked);
			break;
		case 2:
			iconCheck0.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck1.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck2.setImageResource(R.drawable.slq_icon_checked);
			iconCheck3.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck4.setImageResource(R.drawable.slq_icon_unchecked);
			break;
		case 3:
			iconCheck0.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck1.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck2.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck3.setImageResource(R.drawable.slq_icon_checked);
			iconCheck4.setImageResource(R.drawable.slq_icon_unchecked);
			break;
		case 4:
			iconCheck0.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck1.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck2.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck3.setImageResource(R.drawable.slq_icon_unchecked);
			iconCheck4.setImageResource(R.drawable.slq_icon_checked);
			break;
		}
	}

	/**
	 * All three numbers are stored as strings, and the millis are later parsed back with
	 * Long.valueOf and Long.parseLong. commit writes synchronously, so SlqMonthActivity sees the
	 * values on its next initCycleInfo call.
	 */
	final void saveCycleSettings(int cycleLength,int periodLength,long lastPeriodStart)
	{
		SharedPreferences settings = this.getSharedPreferences(
				PeriodConstants.prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("yueJingZhouQi", cycleLength + "");
		editor.putString("xingJingZhouqi", periodLength + "");
		editor.putString("shangCiYueJingRiQi", lastPeriodStart+ "");
		// The "0" flag is what SlqMonthActivity.initCycleInfo checks; until it is written, that
		// method uses the 28/5/today defaults.
		editor.putString("isDelete", "0");
		editor.commit();
	}

	private void initTitleBar() {
		Button leftTitleButton = (Button) this
				.findViewById(R.id.title_left_button);
		leftTitleButton.setVisibility(View.GONE);
		Button titleTextButton = (Button) this
				.findViewById(R.id.title_text_button);
		titleTextButton.setText(getString(R.string.shengliqi));
		titleTextButton.setTextSize(18);

		rightTitleButton = (Button) this.findViewById(R.id.title_right_button);
		rightTitleButton.setText("完成");
		// Saving is triggered only from this button, through SaveClickListener.
		rightTitleButton.setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * Needs cycleDayOptions and periodDayOptions loaded first, because the index loops read their
	 * length and entries.
	 */
	private void initCycleViews() {
		SharedPreferences settings = this.getBaseContext()
				.getSharedPreferences(PeriodConstants.prefName,
						Context.MODE_PRIVATE);
			cycleDaysValue = settings.getString("yueJingZhouQi",
					String.valueOf(28));
			cycleDaysText = (TextView) this.findViewById(R.id.yuejingzhouqi);
			cycleDaysText.setText(cycleDaysValue + "  天");

		// An option matches when its text equals the stored number followed by 天. The index is
		// shifted down by two so it counts from the third option; a match at i = 10 gives
		// cycleDayIndex 8. With no match, the default index remains.
		for (int i = 0; i < cycleDayOptions.length; i++) {
			if (cycleDayOptions[i].toString()
					.equals((cycleDaysValue + "天"))) {
				cycleDayIndex = i - 2;
				break;
			}
		}

		RelativeLayout minCycleLayout = (RelativeLayout) this
				.findViewById(R.id.yuejingzhouqi_layout);
		minCycleLayout.setOnTouchListener(minCycleListener);
		minCycleLayout.setFocusable(false);

			periodDaysValue = settings.getString("xingJingZhouqi",
					String.valueOf(5));
			periodDaysText = (TextView) this
					.findViewById(R.id.pingjunxingjingriqi);
			periodDaysText.setText(periodDaysValue + "  天");

		for (int i = 0; i < periodDayOptions.length; i++) {
			if (periodDayOptions[i].toString()
					.equals((periodDaysValue + "天"))) {
				periodDayIndex = i - 2;
				break;
			}
		}

		RelativeLayout periodLayout = (RelativeLayout) this
				.findViewById(R.id.pinjun_layout);
		periodLayout.setOnTouchListener(normalCycleListener);
		periodLayout.setFocusable(false);

		lastPeriodText = (TextView) this.findViewById(R.id.shangciyuejingriqi);

			// The default is the current time as a string, so a missing key shows today. A stored
			// value that is not a number makes Long.valueOf throw NumberFormatException.
			long lastPeriodMillis = Long.valueOf(settings.getString(
					"shangCiYueJingRiQi", lastPeriodCalendar.getTimeInMillis()
							+ ""));
			lastPeriodCalendar.setTimeInMillis(lastPeriodMillis);

			// Calendar.MONTH is zero-based, hence + 1; a MONTH of 0 with day 5 renders as 01月05日
			// after padding.
			String lastPeriodLabel = lastPeriodCalendar.get(Calendar.YEAR) + "年"
					+ DateUtils.padTwoDigits(lastPeriodCalendar.get(Calendar.MONTH) + 1)
					+ "月"
					+ DateUtils.padTwoDigits(lastPeriodCalendar.get(Calendar.DAY_OF_MONTH)) + "日";
			lastPeriodText.setText(lastPeriodLabel);

		RelativeLayout lastPeriodLayout = (RelativeLayout) this
				.findViewById(R.id.shangciyuejingriqi_layout);
		lastPeriodLayout.setFocusable(false);
		lastPeriodLayout.setOnTouchListener(new ActivityTouchListener(this));

		ImageView switcherImage = (ImageView) this.findViewById(R.id.switcher);
		PeriodSwitchState switchState = new PeriodSwitchState(this);
		if (switchState != null) {
			// switcherOn and the switch image follow PeriodSwitchState.isOn; the same state object
			// is handed to SwitcherClickListener so taps can toggle it.
			if (switchState.isOn() != false) {
				switcherOn = true;
				switcherImage.setBackgroundResource(R.drawable.switcher_open);			
			} else {
				switcherOn = false;
				switcherImage
						.setBackgroundResource(R.drawable.switcher_close);

			}
		} else {
			switcherOn = true;
			switcherImage.setBackgroundResource(R.drawable.switcher_open);
		}
		switcherImage.setOnClickListener(new SwitcherClickListener(this, switchState, switcherImage));
	}

	/**
	 * Uses a local IconPreferences rather than the iconPrefs field. Each stored code maps to a
	 * value and an image. For the safe icon, codes 1 and 2 keep their number, while code 3 maps to
	 * value 0 with safe_date0. A code outside the handled range leaves the value at 0 and the
	 * layout's image unchanged.
	 */
	private void initStatusViews() {
		IconPreferences iconPrefs = new IconPreferences(this);

		safeLayout = (LinearLayout) this.findViewById(R.id.anquanqi);
		safeImage = (ImageView) this.findViewById(R.id.anquan);
		if (iconPrefs.getSafeIcon() == 1) {
			safeImage.setImageResource(R.drawable.safe_date1);
			safeValue = 1;
		} else if (iconPrefs.getSafeIcon() == 2) {
			safeImage.setImageResource(R.drawable.safe_date2);
			safeValue = 2;
		} else if (iconPrefs.getSafeIcon() == 3) {
			safeImage.setImageResource(R.drawable.safe_date0);
			safeValue = 0;
		}
		safeLayout.setOnClickListener(new SafeModeClickListener(this));

		riskLayout = (LinearLayout) this.findViewById(R.id.weixianqi);
		riskImage = (ImageView) this.findViewById(R.id.weixian);
		// Risk has five codes: 1 to 4 keep their number, and 5 maps to value 0 with unsafe_date0.
		if (iconPrefs.getDangerIcon() == 1) {
			riskImage.setImageResource(R.drawable.unsafe_date1);
			riskValue = 1;
		} else if (iconPrefs.getDangerIcon() == 2) {
			riskImage.setImageResource(R.drawable.unsafe_date2);
			riskValue = 2;

		} else if (iconPrefs.getDangerIcon() == 3) {
			riskImage.setImageResource(R.drawable.unsafe_date3);
			riskValue = 3;
		} else if (iconPrefs.getDangerIcon() == 4) {
			riskImage.setImageResource(R.drawable.unsafe_date4);
			riskValue = 4;
		} else if (iconPrefs.getDangerIcon() == 5) {
			riskImage.setImageResource(R.drawable.unsafe_date0);
			riskValue = 0;
		}
		riskLayout.setOnClickListener(new UnsafeModeClickListener(this));

		menstruationLayout = (LinearLayout) this.findViewById(R.id.yuejingqi);
		menstruationImage = (ImageView) this.findViewById(R.id.yuejing);
		// For this type, code 2 maps to value 2 shown as mc_date0, and code 3 maps to value 0
		// shown as mc_date2. This matches showIconDialog case 0, where slot 0 shows mc_date2 and
		// slot 2 shows mc_date0.
		if (iconPrefs.getRealMcIcon() == 1) {
			menstruationImage.setImageResource(R.drawable.mc_date1);
			menstruationValue = 1;
		} else if (iconPrefs.getRealMcIcon() == 2) {
			menstruationImage.setImageResource(R.drawable.mc_date0);
			menstruationValue = 2;
		} else if (iconPrefs.getRealMcIcon() == 3) {
			menstruationImage.setImageResource(R.drawable.mc_date2);
			menstruationValue = 0;
		}
		menstruationLayout.setOnClickListener(new MenstruationModeClickListener(this));

		ovulationLayout = (LinearLayout) this.findViewById(R.id.pailuanqi);
		ovulationImage = (ImageView) this.findViewById(R.id.pailuan);
		if (iconPrefs.getOvulateIcon() == 1) {
			ovulationImage.setImageResource(R.drawable.ovulate_date1);
			ovulationValue = 1;
		} else if (iconPrefs.getOvulateIcon() == 2) {
			ovulationImage.setImageResource(R.drawable.ovulate_date2);
			ovulationValue = 2;
		} else if (iconPrefs.getOvulateIcon() == 3) {
			ovulationImage.setImageResource(R.drawable.ovulate_date0);
			ovulationValue = 0;
		}
		ovulationLayout.setOnClickListener(new  OvulationModeClickListener(this));
	}

	/**
	 * Builds a new dialog on every call and rebinds the icon fields to it, so updateIconChecks
	 * always acts on the latest dialog.
	 */
	final void showIconDialog()
	{
		Dialog iconDialog = new Dialog(this, R.style.PauseDialog);
		iconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		iconDialog.setContentView(R.layout.slq_icon_dialog);
		iconDialog.setCanceledOnTouchOutside(true);

		iconLayout0 = (LinearLayout) iconDialog.findViewById(R.id.icon_layout0);
		iconLayout1 = (LinearLayout) iconDialog.findViewById(R.id.icon_layout1);
		iconLayout2 = (LinearLayout) iconDialog.findViewById(R.id.icon_layout2);
		iconLayout3 = (LinearLayout) iconDialog.findViewById(R.id.icon_layout3);
		// Slots 3 and 4 start hidden; only the risk set (case 3) makes them visible, because it is
		// the only set with five choices.
		iconLayout3.setVisibility(View.INVISIBLE);
		iconLayout4 = (LinearLayout) iconDialog.findViewById(R.id.icon_layout4);
		iconLayout4.setVisibility(View.INVISIBLE);

		iconImage0 = (ImageView) iconDialog.findViewById(R.id.icon_image0);
		iconImage1 = (ImageView) iconDialog.findViewById(R.id.icon_image1);
		iconImage2 = (ImageView) iconDialog.findViewById(R.id.icon_image2);
		iconImage3 = (ImageView) iconDialog.findViewById(R.id.icon_image3);
		iconImage4 = (ImageView) iconDialog.findViewById(R.id.icon_image4);

		iconCheck0 = (ImageView) iconDialog.findViewById(R.id.icon_check0);
		iconCheck1 = (ImageView) iconDialog.findViewById(R.id.icon_check1);
		iconCheck2 = (ImageView) iconDialog.findViewById(R.id.icon_check2);
		iconCheck3 = (ImageView) iconDialog.findViewById(R.id.icon_check3);
		iconCheck4 = (ImageView) iconDialog.findViewById(R.id.icon_check4);

		// Cases 0, 1 and 5 all mark menstruationValue; cases 1 and 5 also show the same pre_mc
		// images.
		switch (iconType) {
		case 0:
			iconImage0.setImageResource(R.drawable.mc_date2);
			iconImage1.setImageResource(R.drawable.mc_date1);
			iconImage2.setImageResource(R.drawable.mc_date0);
			updateIconChecks(menstruationValue);
			break;
		case 1:
			iconImage0.setImageResource(R.drawable.pre_mc_date0);
			iconImage1.setImageResource(R.drawable.pre_mc_date1);
			iconImage2.setImageResource(R.drawable.pre_mc_date2);
			updateIconChecks(menstruationValue);
			break;
		case 2:
			iconImage0.setImageResource(R.drawable.safe_date0);
			iconImage1.setImageResource(R.drawable.safe_date1);
			iconImage2.setImageResource(R.drawable.safe_date2);
			updateIconChecks(safeValue);
			break;
		case 3:
			iconLayout3.setVisibility(View.VISIBLE);
			iconLayout4.setVisibility(View.VISIBLE);
			iconImage0.setImageResource(R.drawable.unsafe_date0);
			iconImage1.setImageResource(R.drawable.unsafe_date1);
			iconImage2.setImageResource(R.drawable.unsafe_date2);
			iconImage3.setImageResource(R.drawable.unsafe_date3);
			iconImage4.setImageResource(R.drawable.unsafe_date4);
			updateIconChecks(riskValue);
			break;
		case 4:
			iconImage0.setImageResource(R.drawable.ovulate_date0);
			iconImage1.setImageResource(R.drawable.ovulate_date1);
			iconImage2.setImageResource(R.drawable.ovulate_date2);
			updateIconChecks(ovulationValue);
			break;
		case 5:
			iconImage0.setImageResource(R.drawable.pre_mc_date0);
			iconImage1.setImageResource(R.drawable.pre_mc_date1);
			iconImage2.setImageResource(R.drawable.pre_mc_date2);
			updateIconChecks(menstruationValue);
			break;
		}
		
		// Each slot gets its own listener class, and the dialog is passed to each so the listener
		// can act on it.
		iconLayout0.setOnClickListener(new ClearDayMarkListener(this, iconDialog));
		iconLayout1.setOnClickListener(new SetDayMarkListener(this, iconDialog));
		iconLayout2.setOnClickListener(new DefaultChoiceClickListener(this, iconDialog));
		iconLayout3.setOnClickListener(new UnsafeDate3ChoiceListener(this, iconDialog));
		iconLayout4.setOnClickListener(new UnsafeDate4ChoiceListener(this, iconDialog));

		iconDialog.show();
	} 

	/**
	 * Opens on the year, month and day of lastPeriodCalendar; the picked result is handled by
	 * DatePickedListener.
	 */
	final void showDatePicker() {
		PickedDate pickDate = new PickedDate(this, false, 1, lastPeriodCalendar
				.get(Calendar.YEAR), lastPeriodCalendar.get(Calendar.MONTH),
				lastPeriodCalendar.get(Calendar.DAY_OF_MONTH), -1, -1);
		Dialog dateDialog = new Dialog(this);
		dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateDialog.setCanceledOnTouchOutside(true);
		View dateDialogView = pickDate.createView();
		dateDialog.setContentView(dateDialogView);
		pickDate.attachDialog(dateDialog);
		pickDate.setOnDatePickedListener(new DatePickedListener(this));
		dateDialog.show();
	}

	@SuppressLint("SimpleDateFormat")
	public void loadData() {
		// Runs SafePeriodSyncTask with this activity; its work happens inside that task.
		new SafePeriodSyncTask(this).execute();
	}

	/**
	 * menstruationValue is written to three keys (real, mc and record), so these stay equal after
	 * each save. Save-time values are kept on the iconPrefs field.
	 */
	final void saveStatus() {
		iconPrefs = new IconPreferences(this);
		iconPrefs.setRealMcIcon(menstruationValue);
		iconPrefs.setMcIcon(menstruationValue);
		iconPrefs.setSafeIcon(safeValue);
		iconPrefs.setDangerIcon(riskValue);
		iconPrefs.setOvulateIcon(ovulationValue);
		iconPrefs.setRecordIcon(menstruationValue);
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.slq_search);

		// Loaded before initCycleViews, which reads both arrays while matching saved values.
		cycleDayOptions = getResources().getStringArray(
				R.array.picker_zui_duan_zhou_qi_array);
		periodDayOptions = getResources().getStringArray(
				R.array.picker_zui_duan_xing_jing_qi_array);

		initTitleBar();

		initCycleViews();

		initStatusViews();

		updatePreferences = new UpdatePreferences(this);
		// On the first launch, the update time is recorded once and the flag is cleared so later
		// launches skip this.
		if (updatePreferences.isFirstIn()) {
			updatePreferences.recordUpdateTime();

			updatePreferences.setFirstIn(false);
		}

	}
}
