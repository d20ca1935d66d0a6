/*
 * Month calendar screen. A header shows the selected date, the weekday, and text for the cycle
 * phase; below it a three-page ViewPager is centered on currentDate. initCycleInfo rebuilds the
 * static PeriodCalculator cycleInfo from the shared preferences on every updateDate, so saved
 * settings take effect on the next header refresh. onCreate sets currentDate before initViews
 * because updateDate reads it, and initViews runs before initPager because it finds the pager. A
 * receiver for the slq change action is registered in onCreate and unregistered in onDestroy.
 */
package com.sollerix.calslq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.calslq.util.PeriodCalculator;
import com.sollerix.calslq.util.PeriodConstants;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.BitmapUtils2;

import java.lang.ref.SoftReference;
import java.util.Calendar;

public class SlqMonthActivity extends BaseActivity {
	/**
	 * Static and replaced on each initCycleInfo call, so every reader shares the most recently
	 * built calculator.
	 */
	public static PeriodCalculator cycleInfo;
	/**
	 * Holds the isDelete preference read by initCycleInfo. A value of "1", or null, means no saved
	 * cycle data.
	 */
	private static String userDataFlag;
	Calendar currentDate;
	Calendar today = Calendar.getInstance();
	TextView dateText;
	TextView weekText;
	ImageView todayButton;
	private MenstrualCalendarView todayView;
	ViewPager pager;
	int monthOffset = 0;
	int pageIndex = 0;
	
	//三个月份视图，各需要一个 Parent
	ViewGroup[] monthViews = new ViewGroup[3];
	PagerAdapter pagerAdapter;
	SlqChangeReceiver slqChangeReceiver=new SlqChangeReceiver(this);
	DateClickListener dateClickListener=new MonthDateSelectListener(this);


	


	private void initViews() {
		dateText = (TextView) findViewById(R.id.date);
		weekText = (TextView) findViewById(R.id.week);
		todayButton = (ImageView) findViewById(R.id.today);
		SoftReference<Bitmap> todayBitmapRef = new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.back_today));
		todayButton.setImageBitmap(BitmapUtils2.tintBitmap(todayBitmapRef.get(), Color.parseColor("#ee7389")));

		todayButton.setOnClickListener(new CalendarTodayListener(this));
		
		// currentDate must already be set here, which onCreate does before calling initViews.
		updateDate(currentDate);
		
		// Built for the current time and refreshed in onResume; it is not added to the pager.
		todayView = new MenstrualCalendarView(this, Calendar.getInstance());
		todayView.setSelected(currentDate);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new MonthPageChangeListener(this));
	}
	

	/**
	 * Rebuilds cycleInfo from preferences before reading the day type, so the header reflects
	 * settings saved elsewhere.
	 */
	void updateDate(Calendar c) {
		dateText.setText((c.get(Calendar.MONTH) + 1) + "月"
				+ c.get(Calendar.DATE) + "日");
		// The empty entry at index 0 exists because DAY_OF_WEEK runs from 1 (Sunday) to 7; Sunday
		// gives 天 and 7 gives 六.
		String[] weekNames = { "", "天", "一", "二", "三", "四", "五", "六" };
		String relativeDayLabel = CalendarUtils.getRelativeDayLabel(this, c);
		weekText.setText("星期" + weekNames[c.get(Calendar.DAY_OF_WEEK)] + "\n"
				+ relativeDayLabel);

		// The today button is hidden only when day, month and year all match the current date.
		if (c.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE)
				&& c.get(Calendar.MONTH) == Calendar.getInstance().get(
						Calendar.MONTH)
				&& c.get(Calendar.YEAR) == Calendar.getInstance().get(
						Calendar.YEAR)) {
			todayButton.setVisibility(View.GONE);
		} else {
			todayButton.setVisibility(View.VISIBLE);
		}
		initCycleInfo(this);
		String todayType = cycleInfo.getDayTypeText(c);
		RelativeLayout todayLayout = (RelativeLayout) findViewById(R.id.today_yuejing_layout);
		TextView todayString = (TextView) findViewById(R.id.yuejingqi);
		// Reads userDataFlag as set by the initCycleInfo call just above; with no saved data, the
		// prompt text is shown instead of the phase.
		if (userDataFlag != null && !userDataFlag.equals("1")) {
			todayString.setText("今天 · " + todayType);
		} else {
			todayString.setText("点击设置生理期");
		}
		todayLayout.setOnClickListener(new SearchIconClickListener(this));
	}

	/**
	 * Without saved data, it uses a 28-day cycle, a 5-day period and today's date. Otherwise it
	 * parses the stored numbers, and Integer.valueOf or Long.parseLong throws on non-numeric text.
	 * The saved last-period millis replace the calendar's time before its year, month and day are
	 * read.
	 */
	public static void initCycleInfo(Context context)
	{
		Calendar today = Calendar.getInstance();
		SharedPreferences setting = context.getSharedPreferences(PeriodConstants.prefName, Context.MODE_PRIVATE);
		userDataFlag= setting.getString("isDelete", "1");
		int cycleLength = 28;
		int periodLength = 5;
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH);
		int day = today.get(Calendar.DAY_OF_MONTH);
		if (userDataFlag != null && !userDataFlag.equals("1")) {
			cycleLength = Integer.valueOf(setting.getString("yueJingZhouQi","28"));
			periodLength = Integer.valueOf(setting.getString("xingJingZhouqi","5"));
			long time = Long.parseLong(setting.getString("shangCiYueJingRiQi",today.getTimeInMillis()+""));
			today.setTimeInMillis(time);
			year = today.get(Calendar.YEAR);
			month = today.get(Calendar.MONTH);
			day = today.get(Calendar.DAY_OF_MONTH);
		}
		cycleInfo = new PeriodCalculator(year, month, day, cycleLength,periodLength); 
	}
	
	private void initPager() {
		// Resets currentDate to now before the adapter reads it to build the three pages.
		currentDate = Calendar.getInstance();
		pagerAdapter = new MonthPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		// Starts on the middle page, the current month, without animation.
		pager.setCurrentItem(1, false);
	}
	
	private void initTitleBar() {
		Button leftButton = (Button) findViewById(R.id.title_left_button);
		leftButton.setOnClickListener(new FinishClickListener(this));
		Button rightButton = (Button) findViewById(R.id.title_right_button);
		Bitmap rightBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.slq_edit)).get();
		rightButton.setBackgroundDrawable(new BitmapDrawable(BitmapUtils2.tintBitmap(rightBitmap, Color.parseColor("#ffffff"))));
		rightButton.setOnClickListener(new SearchButtonClickListener(this));
		
		Button titleTextButton = (Button) findViewById(R.id.title_text_button);
		titleTextButton.setText(getString(R.string.shengliqi));
	}


	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slq_month);
		currentDate = Calendar.getInstance();
		currentDate.add(Calendar.MONTH, monthOffset);
		initViews();
		initTitleBar();
		initPager();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.coco.action.slq.change");
		registerReceiver(slqChangeReceiver, filter);
	}

	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration in onCreate.
		if (slqChangeReceiver != null) {
			unregisterReceiver(slqChangeReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (todayView != null) {
			todayView.refresh();
		}
	}
	
}
