/*
 * Shows a full-width dialog anchored to the bottom of the screen, with scrolling wheels for a date
 * and, unless the pick is all-day, for an hour and minute. When the lunar flag is false, the
 * wheels list lunar years, month names and day names, and getYear, getMonth and getDay convert the
 * selection to a solar date through LunarConverter. When the flag is true, the wheels hold plain
 * year, month and day numbers. setDate fills every wheel from a solar date, and it runs both at
 * construction and in onCancel, which puts back the opening values. getCalendar combines the
 * getters into one Calendar.
 */
package com.sollerix.coco.view.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker extends Dialog implements DialogInterface.OnCancelListener{
	/**
	 * The year wheel spans minYear to maxYear. A wheel index is always the year minus minYear, so
	 * index 0 is 1901 and index 148 is 2049.
	 */
	static int minYear = 1901;
	private static int maxYear = 2049;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * The values given at construction, kept so onCancel can restore the wheels. A negative hour
	 * or minute marks an all-day pick.
	 */
	int initYear;
	int initMonth;
	int initDay;
	int initHour;
	int initMinute;
	boolean lunar;
	boolean allDay;
	/**
	 * When true, setDate freezes all five wheels. initView uses it to pick the switch icon image.
	 */
	boolean switchOff = false;
	/**
	 * Lets the wheel listeners be attached only on the first setDate, even though onCancel calls
	 * setDate again.
	 */
	private boolean listenersAdded = false;
	OnDateTimePickedListener dateChangeListener;
	private boolean isStart = true;
	
	/**
	 * Passes weekend as false, so the switch icon and week row are hidden and the title is always
	 * the end-time text. The month is zero-based, as in Calendar.
	 */
	public DateTimePicker(Context context, boolean lunar, int year, int month, int day,int hour,int minute) {
		super(context);
		initView(lunar, year, month, day, hour, minute, true, false);
	}

	/**
	 * When allDay is set, it passes -1 for the hour and minute, which initView reads as all-day.
	 * The week row is shown, and b picks the start or end title.
	 */
	public DateTimePicker(Context context, boolean lunar, boolean allDay, Calendar cal, boolean b) {
		super(context);
		if(allDay)
		initView(lunar, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), -1, -1, b, true);
		else
		initView(lunar, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), b, true);
	}

	private void initView(boolean lunar, int year, int month, int day, int hour, int minute, boolean b, boolean weekend) {
	
		setCanceledOnTouchOutside(true);
		setOnCancelListener(this);
		isStart = b;
		this.initYear = year;
		this.initMonth = month;
		this.initDay = day;
		this.initHour = hour;
		this.initMinute = minute;
		this.lunar = lunar;
		if(hour<0||minute<0)
			allDay = true;
		else
			allDay = false;
		// requestWindowFeature has to come before setContentView, and setDate runs last because it
		// looks up wheels in that layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.picker_date_time_allday_layout);

		Window dialogWindow = this.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		
		weekText1 = (TextView)this.findViewById(R.id.week_text1);
		weekText2 = (TextView)this.findViewById(R.id.week_text2);
		weekText3 = (TextView)this.findViewById(R.id.week_text3);
		weekText4 = (TextView)this.findViewById(R.id.week_text4);
		weekText5 = (TextView)this.findViewById(R.id.week_text5);
		weekLayout = (LinearLayout)this.findViewById(R.id.week_layout);
		
		final ImageView icon = (ImageView)this.findViewById(R.id.switch_icon);
		TextView textView = (TextView)this.findViewById(R.id.title);
		if(isStart){
			textView.setText("设置开始时间");
			icon.setVisibility(View.GONE);
		}
		else{
			textView.setText("设置结束时间");
			icon.setVisibility(View.VISIBLE);
		}
		if(!weekend){
			icon.setVisibility(View.GONE);
			weekLayout.setVisibility(View.GONE);
			textView.setText("设置结束时间");
		}else {
			weekLayout.setVisibility(View.VISIBLE);
		}
		if(switchOff)
			icon.setBackgroundResource(R.drawable.picker_switch_off);
		else
			icon.setBackgroundResource(R.drawable.picker_switch_on);
		icon.setOnClickListener(new SwitchIconClickListener(this, icon));
		
		this.findViewById(R.id.negative_button).setOnClickListener(new NegativeButtonClickListener(this));
		this.findViewById(R.id.positive_button).setOnClickListener(new PositiveButtonClickListener(this));
		
		setDate(year, month, day, hour, minute);
	}

	private TextView weekText1;
	private TextView weekText2;
	private TextView weekText3;
	private TextView weekText4;
	private TextView weekText5;
	private LinearLayout weekLayout;
	
	/**
	 * Builds the month items for a lunar year: the twelve names with 月 removed, plus the leap
	 * month's name right after its base month. With leap month 4 there are 13 items and the leap
	 * month sits at index 4; with no leap month there are 12.
	 */
	String[] getMonthNames(int year){
		List<String> nameList = new ArrayList<String>();
		int leap = LunarDate.getLeapMonth(year);
		for(int i=1;i<=12;i++){
			nameList.add(LunarDate.getMonthName(i, false).replaceAll("月", ""));
			if(i == leap){
				nameList.add(LunarDate.getMonthName(i, true).replaceAll("月", ""));
			}
		}
		String[] nameStr = new String[nameList.size()];
		nameList.toArray(nameStr);
		return nameStr;
	}
	
	/**
	 * month is 1-based, and a leap month is passed as its base month plus 12 (16 for leap month
	 * 4). That encoding takes the day count from getLeapMonthDays instead of getMonthDays.
	 */
	final String[] getDayNames(int year,int month){
		List<String> nameList = new ArrayList<String>();
		int day = 0;
		if(LunarDate.getLeapMonth(year) != 0 && month == LunarDate.getLeapMonth(year) + 12){
			day = LunarDate.getLeapMonthDays(year);
		}else{
			day = LunarDate.getMonthDays(year, month);
		}
		for(int i=1;i<=day;i++){
			nameList.add(LunarDate.getDayName(i));
		}
		String[] nameStr = new String[nameList.size()];
		nameList.toArray(nameStr);
		return nameStr;
	}
	
	/**
	 * Shows the today text in the middle week label when the picked solar date is the current day;
	 * otherwise it shows that date's weekday name.
	 */
	final void updateWeekText() {
		int year = getYear();
		int month = getMonth();
		int day = getDay();
		Calendar currcal = Calendar.getInstance();
		Calendar datecal =  Calendar.getInstance();
		datecal.set(year, month, day);
		if(datecal.get(Calendar.YEAR) == currcal.get(Calendar.YEAR) && 
			datecal.get(Calendar.MONTH) == currcal.get(Calendar.MONTH) && 
			datecal.get(Calendar.DAY_OF_MONTH) == currcal.get(Calendar.DAY_OF_MONTH)){
			weekText3.setText("今天");
		}else{
			weekText3.setText(DateUtils.getWeekdayName(datecal.get(Calendar.DAY_OF_WEEK)));
		}
	}
	
	public int getYear(){
		if(lunar)
			return yearWheel.getCurrentItem() + minYear;
		else{
			int month = monthWheel.getCurrentItem() + 1;
			int leapmonth = LunarDate.getLeapMonth(yearWheel.getCurrentItem() + minYear);
			// items after the leap month shift back by one; the leap month itself is encoded as month + 12
			if(leapmonth > 0 && month > leapmonth){
				// With leap month 4, index 4 gives 5, then 4, which equals the leap month, so it
				// becomes 16. Index 5 gives 6, then 5.
				if(--month == leapmonth)
					month += 12;
			}
			// lunarToSolar returns year, month and day. getMonth and getDay repeat this decoding
			// and take elements 1 and 2.
			return LunarConverter.lunarToSolar(yearWheel.getCurrentItem() + minYear, month, dayWheel.getCurrentItem() + 1)[0];
		}
	}
	
	public DateTimePicker setDateChangeListener(OnDateTimePickedListener dateChangeListener){
		this.dateChangeListener = dateChangeListener;
		return this;
	}
	
	/**
	 * The solar date is turned into a LunarDate first, so the lunar-named wheels can be
	 * positioned. Every adapter is replaced on each call.
	 */
	public void setDate(int year, int month ,int day, int hour, int minute){
		final Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		LunarDate lunarDate = new LunarDate(cal);
		// Months with 31 days and months with 30 days, stored as strings so they match
		// String.valueOf(month + 1). The year and month wheel listeners get the same lists.
		String hs[] = { "1", "3", "5", "7", "8", "10", "12" };
		String ss[] = { "4", "6", "9", "11" };
		List<String> hList = Arrays.asList(hs);
		List<String> sList = Arrays.asList(ss);
		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(false);
		if(lunar)
			yearWheel.setCurrentItem(year - minYear);
		else
			yearWheel.setCurrentItem(lunarDate.getYear() - minYear);
		monthWheel = (WheelView) findViewById(R.id.month);
		if(lunar){
			monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			monthWheel.setCurrentItem(month);
		}else{
			monthWheel.setAdapter(new ArrayWheelAdapter<String>(getMonthNames(lunarDate.getYear())));
			// Moves months after the leap month, and the leap month itself, one slot later. With
			// leap month 4, lunar month 5 goes to index 5, and leap month 4 goes to index 4.
			int leapmonth = lunarDate.getMonth() + 1;
			if((leapmonth > LunarDate.getLeapMonth(lunarDate.getYear()) && LunarDate.getLeapMonth(lunarDate.getYear()) > 0) || lunarDate.isLeapMonth())
				leapmonth ++;
			monthWheel.setCurrentItem(leapmonth - 1);
		}
		monthWheel.setCyclic(true);
		dayWheel = (WheelView) findViewById(R.id.day);
		dayWheel.setCyclic(true);
		if (lunar) {
			if (hList.contains(String.valueOf(month + 1))) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (sList.contains(String.valueOf(month + 1))) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// Only February reaches this branch, and it applies the Gregorian leap-year rule:
				// 2000 and 2024 get 29 days, 2023 gets 28.
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
					dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
				else
					dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
			dayWheel.setCurrentItem(day - 1);
		}else{
			// The leap month is passed as its base month plus 12, the form getDayNames expects.
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(getDayNames(lunarDate.getYear(),lunarDate.getMonth() + 1 + (lunarDate.isLeapMonth() ? 12 : 0))));
			dayWheel.setCurrentItem(lunarDate.getDay() - 1);
		}
		// Has to run after the date wheels are set, because it reads them through the getters.
		updateWeekText();
		
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.min);
		if(!allDay){
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
			yearWheel.setVisibility(View.VISIBLE);
			monthWheel.setVisibility(View.VISIBLE);
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
			hourWheel.setCyclic(true);
			hourWheel.setCurrentItem(hour);
			minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
			minuteWheel.setCyclic(true);
			minuteWheel.setCurrentItem(minute);
		}else{
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			yearWheel.setVisibility(View.VISIBLE);
			monthWheel.setVisibility(View.VISIBLE);
		}
		if(!listenersAdded){
			listenersAdded = true;
			YearWheelListener yearWheelListener = new YearWheelListener(this, hList, sList);
			yearWheel.addChangingListener(yearWheelListener);
			MonthWheelListener monthWheelListener = new MonthWheelListener(this, hList, sList);
			monthWheel.addChangingListener(monthWheelListener);
			PickerRefreshListener refreshListener = new PickerRefreshListener(this);
			dayWheel.addChangingListener(refreshListener);
		}
		// Each call sets scrolling and text colour on every wheel, so a later call undoes an
		// earlier freeze.
		if(switchOff){
			yearWheel.setIsScroll(false);
			monthWheel.setIsScroll(false);
			dayWheel.setIsScroll(false);
			hourWheel.setIsScroll(false);
			minuteWheel.setIsScroll(false);
			yearWheel.setValueTextColor(1);
			monthWheel.setValueTextColor(1);
			dayWheel.setValueTextColor(1);
			hourWheel.setValueTextColor(1);
			minuteWheel.setValueTextColor(1);
		}else{
			yearWheel.setIsScroll(true);
			monthWheel.setIsScroll(true);
			dayWheel.setIsScroll(true);
			hourWheel.setIsScroll(true);
			minuteWheel.setIsScroll(true);
			yearWheel.setValueTextColor(0);
			monthWheel.setValueTextColor(0);
			dayWheel.setValueTextColor(0);
			hourWheel.setValueTextColor(0);
			minuteWheel.setValueTextColor(0);
		}
	}
	
	/**
	 * Returns a zero-based month. lunarToSolar's month is 1-based, so 1 is subtracted.
	 */
	public int getMonth(){
		if(lunar)
			return monthWheel.getCurrentItem();
		else{
			int month = monthWheel.getCurrentItem() + 1;
			int leapmonth = LunarDate.getLeapMonth(yearWheel.getCurrentItem() + minYear);
			if(leapmonth > 0 && month > leapmonth){
				if(--month == leapmonth)
					month += 12;
			}
			return LunarConverter.lunarToSolar(yearWheel.getCurrentItem() + minYear, month, dayWheel.getCurrentItem() + 1)[1] - 1;
		}
	}

    public int getDay(){
		if(lunar)
			return dayWheel.getCurrentItem() + 1;
		else{
			int month = monthWheel.getCurrentItem() + 1;
			int leapmonth = LunarDate.getLeapMonth(yearWheel.getCurrentItem() + minYear);
			if(leapmonth > 0 && month > leapmonth){
				if(--month == leapmonth)
					month += 12;
			}
			return LunarConverter.lunarToSolar(yearWheel.getCurrentItem() + minYear, month, dayWheel.getCurrentItem() + 1)[2];
		}
	}
    
	/**
	 * Returns -1 when setDate has hidden the wheel for an all-day pick.
	 */
	public int getHour(){
		if(hourWheel.getVisibility() == View.VISIBLE)
			return hourWheel.getCurrentItem();
		else
			return -1;
	}
	
	public int getMinute(){
		if(minuteWheel.getVisibility() == View.VISIBLE)
			return minuteWheel.getCurrentItem();
		else
			return -1;
	}
	
	/**
	 * Milliseconds and seconds are zeroed, and an all-day pick gets 09:00. Each getter decodes the
	 * wheels again.
	 */
	public Calendar getCalendar(){
		Calendar result = Calendar.getInstance();
		result.set(Calendar.MILLISECOND, 0);
		if(allDay)
			result.set(getYear(), getMonth(), getDay(),9,0,0);
		else
			result.set(getYear(), getMonth(), getDay(),getHour(),getMinute(),0);
		return result;
	}
	
	public boolean isAllDay(){
		return allDay;
	}

	public boolean isSwitchOff() {
		return switchOff;
	}
	
	/**
	 * Runs on a back press or a touch outside the dialog. It puts back allDay and the wheel
	 * contents from the opening values before dismissing, so any scrolling is discarded.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(initHour<0||initMinute<0)
			allDay = true;
		else
			allDay = false;
		setDate(initYear, initMonth, initDay, initHour, initMinute);
		dismiss();
	}

}
