/*
 * A 4x3 calendar widget view that shows one month as a grid of day numbers with lunar labels,
 * solar terms, festivals, and today and weekend colours, plus a date header and shortcut buttons
 * with count badges. updateView is the entry point. It reads the theme mode and an optional theme
 * package name from files on external storage, reads the first weekday setting, builds the shown
 * month, and then sets up views, colours and backgrounds before calling updateCalendar.
 * updateCalendar runs fixed steps: fill the per-cell text and colour arrays, derive cell and
 * weekday positions, then paint the week bar and month grid into bitmaps shown by ImageViews. Most
 * layout state is static, so every instance in the process shares it and each redraw rewrites it.
 * Themes 0 and 1 use bundled resources; any other mode looks up named resources in the package
 * held by PACKAGE_NAME and falls back to bundled ones when a lookup comes back empty.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.manager.HolidayManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

/**
 * Built with a Context; onStart and onEnter trigger a full rebuild through updateView, and
 * onSizeChanged redraws the calendar for the new size.
 */
public class GoWidget4x3 extends com.c.a.a.a.a.a {

	/**
	 * Context given at construction and used by updateView and onSizeChanged; onDelete sets it to
	 * null.
	 */
	Context widgetContext;

	/**
	 * Package whose resources, colours and assets supply the custom theme; empty or null makes
	 * getContext return null, so every themed lookup yields 0 or null and callers use bundled
	 * defaults.
	 */
	public static String PACKAGE_NAME = "";
	private int widgetId;
	/**
	 * 0 and 1 pick bundled looks; any other value takes the theme-package branches, and only
	 * values above 1 also load the package typeface in drawMonth; onDelete resets it to 0.
	 */
	private static int themeType = 0;

	/**
	 * Static, so these views are shared by all instances and hold whatever the last initViews call
	 * found.
	 */
	static RelativeLayout huangliLayout;
	static RelativeLayout addScheduleLayout;
	static RelativeLayout todoLayout;
	static RelativeLayout setupLayout;

	ImageView upMonthButton;
	ImageView nextMonthButton;
	ImageView scheduleIcon;
	ImageView todoIcon;
	ImageView huangliIcon;
	ImageView addScheduleIcon;
	ImageView setupIcon;

	RelativeLayout scheduleLayout;
	RelativeLayout todoNumLayout;
	RelativeLayout todoNumBadgeLayout; // 背景
	RelativeLayout scheduleNumBadgeLayout;



	TextView todoNum;
	TextView titleButton;
	TextView yearMonthText;
	TextView weekLunarText;
	TextView scheduleNum;
	TextView scheduleName;
	TextView todoName;
	TextView huangliName;
	TextView addScheduleName;
	TextView setupName;

	static Calendar365 calendar365 = null;

	/**
	 * Month being shown; updateView rebuilds it from the current time plus monthOffset, and
	 * updateCalendar may pin it into the supported year span.
	 */
	static Calendar currentCalendar;
	/**
	 * Months added to today's date when updateView builds currentCalendar.
	 */
	int monthOffset = 0;
	/**
	 * Theme mode parsed from goWidgetPref.txt by updateView; it is copied into themeType.
	 */
	int widgetMode = 1;
	int unusedIndex = 0;
	static boolean loaded = false;

	// 每天是否绘制圆点标记
	static boolean[] highlightFlags = null;

	static Context appContext = null;
	/**
	 * Decimal count strings, index 0 for schedules and index 1 for to-dos; initViews parses them
	 * and hides each badge when the array is null or the count is 0.
	 */
	static String[] widgetCounts = null;

	// 控件宽高 控件属性
	private static int widgetWidth = 200;
	/**
	 * Size of the month bitmap; it starts at 200 and onSizeChanged replaces it with the view size
	 * minus 100dp in each dimension.
	 */
	private static int widgetHeight = 200;
	/**
	 * Display density that scales every dp offset and text size; updateView sets it before
	 * updateCalendar runs.
	 */
	private static float density;
	/**
	 * Cell index of today in the current grid; fillCells seeds it with 100, which is past the
	 * 42-cell maximum, so no cell matches when today is not in the shown month.
	 */
	private static int todayIndex;

	// 填充数据 相关
	private static int[] lunarColors;
	/**
	 * Per-cell colours for day numbers and lunar labels; cells outside the shown month keep 0.
	 */
	private static int[] solarColors;
	/**
	 * First and last cell index holding a day of the shown month; drawMonth starts drawing at the
	 * first and stops after the last.
	 */
	private static int monthStartIndex, monthEndIndex;
	/**
	 * weekRows is 4 to 6 depending on month length and start column, and cellCount is always
	 * weekRows * 7, so at most 42 cells.
	 */
	private static int cellCount, weekRows, columnCount;
	/**
	 * Text per cell: the Gregorian day number and a lunar, term or festival label; both are filled
	 * by fillCells and read by computeCellLayout and drawMonth.
	 */
	private static String[] solarTexts;
	private static String[] lunarTexts;
	// 日历天文字1坐标
	private static float[] dayTextPositions;
	// 日历农历文字2坐标
	private static float[] lunarTextPositions;
	// 单元格区域坐标（用于绘制圆点标记）
	private static int[] circlePositions;

	/**
	 * Copy of the today highlight image taken from the theme drawable; it is only refreshed when
	 * that drawable is non-null.
	 */
	private static Bitmap todayBitmap;
    /**
     * Copy of the weekday strip background; drawWeekBar always reassigns it, falling back to the
     * bundled image.
     */
    private static Bitmap weekBitmap;

	/**
	 * Grid geometry derived by computeCellLayout from widgetWidth, widgetHeight and weekRows; the
	 * week cells and day cells share the same width.
	 */
	private static float cellWidth, cellHeight, weekCellWidth, weekTop;
	/**
	 * Cursor flag in drawMonth that says whether the current cell belongs to the shown month.
	 */
	private static boolean inCurrentMonth = false;
	/**
	 * Padding added to weekTop and subtracted again when deriving the weekday text size.
	 */
	private static int weekPaddingDefault = 5;
	/**
	 * Week start: 1 puts Monday in column 0 and Sunday last, 0 puts Sunday first; it is read from
	 * the "first_day" preference with default 1.
	 */
	private static int firstDay = 1;
	/**
	 * Weekday header texts, their x/y pairs, and per-column rectangles as left, top, right, bottom
	 * quadruples.
	 */
	private static String[] weekdayNames;
	private static float[] weekdayPositions;
	private static int[] weekdayRects;

	/**
	 * Delegates to the two-argument constructor with no attributes.
	 */
	public GoWidget4x3(Context context) {
		this(context, null);
	}

	/**
	 * Keeps the context for later lifecycle callbacks; views are not looked up until updateView
	 * runs initViews.
	 */
	public GoWidget4x3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.widgetContext = context;
	}

	/**
	 * 获取文字宽度
	 * @param paint
	 * @param text
	 * @return
	 */
	private static float measureText(Paint paint, String text) {
		// Adds up the per-character advance widths from getTextWidths to get the full width; an
		// empty string gives 0.
		float[] arrayOfFloat = new float[text.length()];
		float f = 0.0F;
		paint.getTextWidths(text, arrayOfFloat);
		for (float ff : arrayOfFloat)
			f += ff;
		return f;
	}

	/**
	 * 初始化控件
	 */
	private void initViews(Context context) {
		// 初始化控件
		titleButton = (TextView) findViewById(R.id.title_center_button);

		// Looks up the shortcut rows and attaches listeners that were created when this instance
		// was constructed.
		scheduleLayout = (RelativeLayout) findViewById(R.id.schedule_layout);
		todoLayout = (RelativeLayout) findViewById(R.id.todo_layout);
		huangliLayout = (RelativeLayout) findViewById(R.id.huangli_layout);
		addScheduleLayout = (RelativeLayout) findViewById(R.id.add_schedule_layout);
		setupLayout = (RelativeLayout) findViewById(R.id.setup_layout);

		upMonthButton = (ImageView) findViewById(R.id.up_month_bt);
		nextMonthButton = (ImageView) findViewById(R.id.next_month_bt);

		scheduleLayout.setOnClickListener(scheduleClickListener);
		todoLayout.setOnClickListener(todoClickListener);
		addScheduleLayout.setOnClickListener(addScheduleClickListener);
		setupLayout.setOnClickListener(setupClickListener);

		upMonthButton.setOnClickListener(upMonthClickListener);
		nextMonthButton.setOnClickListener(nextMonthClickListener);

		yearMonthText = (TextView) findViewById(R.id.year_month_text);
		weekLunarText = (TextView) findViewById(R.id.week_lunar);

		// 初始化待办日程 背景
		todoNumBadgeLayout = (RelativeLayout) findViewById(R.id.widget_todo_num_layout);
		scheduleNumBadgeLayout = (RelativeLayout) findViewById(R.id.widget_schedule_num_layout);

		scheduleIcon = (ImageView) findViewById(R.id.schedule_icon);
		todoIcon = (ImageView) findViewById(R.id.todo_icon);
		huangliIcon = (ImageView) findViewById(R.id.huangli_icon);
		addScheduleIcon = (ImageView) findViewById(R.id.add_schedule_icon);
		setupIcon = (ImageView) findViewById(R.id.setup_icon);

		scheduleName = (TextView) findViewById(R.id.schedule_name);
		todoName = (TextView) findViewById(R.id.todo_name);
		huangliName = (TextView) findViewById(R.id.huangli_name);
		addScheduleName = (TextView) findViewById(R.id.add_schedule_name);
		setupName = (TextView) findViewById(R.id.setup_name);

		scheduleName.setText(context.getString(R.string.widget_schedule_text));
		todoName.setText(context.getString(R.string.daiban));
		huangliName.setText(context.getString(R.string.huangli_text));
		addScheduleName.setText(context.getString(R.string.add_schedule_text));
		setupName.setText(context.getString(R.string.theme));
		todoNum = (TextView) findViewById(R.id.todo_num);
		scheduleNum = (TextView) findViewById(R.id.schedule_num);

		// The field is repointed from the clickable row to its badge layout; the listener attached
		// above stays on the row view.
		scheduleLayout = (RelativeLayout) findViewById(R.id.widget_schedule_num_layout);
		// Badge visibility follows the schedule count: null array or a count of 0 hides it,
		// otherwise the count text is shown.
		if (widgetCounts != null) {
			int c = Integer.valueOf(widgetCounts[0]);
			if (c != 0) {
				scheduleLayout.setVisibility(View.VISIBLE);
				if (widgetCounts != null && widgetCounts.length > 0) {
					scheduleNum.setText(widgetCounts[0]);
				}
			} else {
				scheduleLayout.setVisibility(View.GONE);
			}
		} else {
			scheduleLayout.setVisibility(View.GONE);
		}
		todoNumLayout = (RelativeLayout) findViewById(R.id.widget_todo_num_layout);
		if (widgetCounts != null) {
			// Same rule for the to-do badge using index 1, so the array needs at least two entries
			// once it is non-null.
			int s = Integer.valueOf(widgetCounts[1]);
			if (s != 0) {
				todoNumLayout
						.setVisibility(View.VISIBLE);

				if (widgetCounts != null && widgetCounts.length > 0) {
					todoNum.setText(widgetCounts[1]);
				}
			} else {
				todoNumLayout.setVisibility(View.GONE);
			}
		} else {
			todoNumLayout.setVisibility(View.GONE);
		}
		// Month arrows use the black or white bundled selectors, or theme-package selectors with
		// the black ones as fallback for each arrow separately.
		if (themeType == 0) {
			upMonthButton
					.setBackgroundResource(R.drawable.widget_4x3_black_left_selector);
			nextMonthButton
					.setBackgroundResource(R.drawable.widget_4x3_black_right_selector);
		} else if (themeType == 1) {
			upMonthButton
					.setBackgroundResource(R.drawable.widget_4x3_white_left_selector);
			nextMonthButton
					.setBackgroundResource(R.drawable.widget_4x3_white_right_selector);
		} else {
			Drawable drawable = getDrawable(context, "coco_widget_4x3_left_selector", "drawable");
			if(drawable!=null){
				upMonthButton.setBackgroundDrawable(drawable);
			}else{
				upMonthButton.setBackgroundResource(R.drawable.widget_4x3_black_left_selector);
			}
			drawable = getDrawable(context, "coco_widget_4x3_right_selector", "drawable");
			if(drawable!=null){
				nextMonthButton.setBackgroundDrawable(drawable);
			}else{
				nextMonthButton.setBackgroundResource(R.drawable.widget_4x3_black_right_selector);
			}
		}

	}

	/**
	 * 绘制日历月布局
	 * @param context
	 * @param calendar
	 */
	private void drawMonth(Context context, Calendar calendar) {
		// Full-size transparent ARGB bitmap that the grid is painted onto and finally set on the
		// month ImageView.
		Bitmap bitmap = Bitmap.createBitmap(widgetWidth, widgetHeight,Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setAlpha(0);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0.0F, 0.0F, widgetWidth, widgetHeight,paint);
		Drawable drawable;
		// Theme 1 has no today highlight, so todayBitmap is not refreshed and the today block
		// below is skipped for it.
		if (themeType == 0) {
			 drawable = getDrawableFromIdentifier(context, R.drawable.widget_4x3_th_today_bg);
		} else if (themeType == 1) {
			drawable = null;
		} else {
			drawable = getDrawable(context, "coco_widget_4x3_th_today_bg", "drawable");
		}
		
		if (drawable != null) {
			// The cast requires the today drawable to be a BitmapDrawable; a copy is kept in
			// todayBitmap.
			todayBitmap = Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap());
		}
		
		
		Paint lunarPaint = new Paint();
		lunarPaint.setTextSize(7.0F * density);
		lunarPaint.setAntiAlias(true);
		lunarPaint.setColor(Color.parseColor("#ffffff"));
		Paint dayPaint = new Paint();
		dayPaint.setTextSize(13.0F * density);
		dayPaint.setAntiAlias(true);
		dayPaint.setColor(Color.parseColor("#ffffff"));
	
		
		// Only theme modes above 1 use the package font; the others reset both paints to the
		// default typeface.
		if (themeType > 1) {
			Typeface typeface = getTypeface(context,"fonts/coco_WidgetTypeface.ttf");
			dayPaint.setTypeface(typeface);
			lunarPaint.setTypeface(typeface);
		}else{
			dayPaint.setTypeface(null);
			lunarPaint.setTypeface(null);
		}
		
		Paint circlePaint = new Paint();
		circlePaint.setTextSize(14.0F * density);
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.parseColor("#ffffff"));
		circlePaint.setShadowLayer(1.0F, 0.0F, 1.0F, -16777216);
		// When the grid starts with days of the previous month, drawing stays off until the loop
		// reaches the cell before monthStartIndex.
		if (monthStartIndex > 0)
			inCurrentMonth = false;
		else
			inCurrentMonth = true;
		Rect imgRect = new Rect();
		
		// Walks cells in row-major order; column is i % columnCount and row is i / columnCount.
		for (int i = 0; i < cellCount; i++) {
			if (inCurrentMonth) {
				// 当前月---------------
				if ((i == todayIndex) && (drawable != null)) {
					// j and k centre the highlight in the cell, then j grows by 9dp. The highlight
					// rectangle is cellWidth - 2j wide, so a 100px cell with an 80px image at
					// density 2 gives j = 10 + 18 = 28 and a 44px-wide box.
					int j = (int) ((cellWidth - todayBitmap.getWidth()) / 2.0F);
					int k = (int) ((cellHeight - todayBitmap.getHeight()) / 2.0F);
					 j = j + (int) (9.0F * density);
					 imgRect.left = (int)(cellWidth * (i % columnCount)) + j;
					 imgRect.right = (int)(cellWidth * (i % columnCount + 1)) - j;
					 // The rectangle is pushed down by 50dp at the top and 32dp at the bottom to
					 // sit below the header area.
					 imgRect.top = (int)(cellHeight * (i / columnCount) + k + (int) (50.0F * density));
					 imgRect.bottom = (int)(cellHeight * (i / columnCount+ 1) - k + (int) (32.0F * density));
					Rect srcRect = new Rect(0, 0, todayBitmap.getWidth(),todayBitmap.getHeight());
					canvas.drawBitmap(todayBitmap, srcRect, imgRect, null);
				}
				// Maps cell i to its day of month as i - monthStartIndex + 1; for example
				// monthStartIndex 2 and i 2 give day 1, so highlightFlags is indexed by day
				// number.
				if ((highlightFlags != null) && (-monthStartIndex + i + 1 > 0)&& (highlightFlags[(-monthStartIndex + i + 1)])) {
					circlePaint.setAlpha(100);
					circlePaint.setColor(Color.parseColor("#ffffff"));
					
					// The marker sits 5dp right of the cell's left edge at the y stored by
					// computeCellLayout, with a 5px radius.
					canvas.drawCircle((int) (circlePositions[i*4] + 5.0F * density),circlePositions[(i*4 + 1)], 5.0F, circlePaint);
				}
				// Each cell uses its own colours from fillCells; the paints keep the last colour
				// set until it is replaced.
				if (lunarColors != null) {
					lunarPaint.setColor(lunarColors[i]);
				}
				if (solarColors != null) {
				dayPaint.setColor(solarColors[i]);
				}
				// Positions come from computeCellLayout, which measured the texts with its own
				// paints.
				canvas.drawText(lunarTexts[i], lunarTextPositions[(i * 2)],lunarTextPositions[(i * 2 + 1)], lunarPaint);
				canvas.drawText(solarTexts[i], dayTextPositions[(i * 2)],dayTextPositions[(i * 2 + 1)], dayPaint);
			}

			// Turns drawing on after the last leading cell. The cell at monthEndIndex is the last
			// day of the month, so it is drawn before the loop breaks.
			if (i == -1 + this.monthStartIndex){
				inCurrentMonth = true;
			}else if (i == this.monthEndIndex){
				break;
			}
		}

		// Shows the finished month bitmap in the month ImageView.
		ImageView dateImage = (ImageView) findViewById(R.id.month_layout);
		dateImage.setImageBitmap(bitmap);

	}

	/**
	 * 更新日历
	 * @param context
	 */
	final void updateCalendar(Context context) {
		// Years outside the supported span are pinned to the first or last day of that span before
		// anything is computed.
		if (currentCalendar.get(Calendar.YEAR) > 2048)
			currentCalendar.set(2048, 11, 31);
		else if (currentCalendar.get(Calendar.YEAR) < 1901)
			currentCalendar.set(1901, 0, 1);
		// The header shows the zero-padded day of month, the year, and the 1-based month followed
		// by the month character.
		titleButton.setText(DateUtils.padTwoDigits(currentCalendar.get(Calendar.DAY_OF_MONTH)));
		yearMonthText.setText(""+currentCalendar.get(Calendar.YEAR));
		weekLunarText.setText(1+currentCalendar.get(Calendar.MONTH)+"月");
		// 填充日期数据
		fillCells(context, currentCalendar);
		// Order matters: fillCells sets weekRows, cellCount and the text arrays, which
		// computeCellLayout needs. computeCellLayout sets weekTop and weekCellWidth for
		// layoutWeekdays, which needs the names from loadWeekdayNames before drawWeekBar can use
		// its positions.
		computeCellLayout();
		loadWeekdayNames(context);
		layoutWeekdays();
		drawWeekBar(context);
		drawMonth(context, currentCalendar);
	}

	/**
	 * 填充日历数据
	 * @param context
	 * @param calendar
	 */
	static void fillCells(Context context, Calendar calendar) {
		// 计算数组大小
		solarTexts = new String[42];
		// Arrays are sized for the 42-cell maximum even when fewer rows are used.
		lunarTexts = new String[42];
		lunarColors = new int[42];
		solarColors = new int[42];
		

		// Works on a clone set to day 1, so the caller's calendar is not moved.
		Calendar date = (Calendar) calendar.clone();
		date.set(Calendar.DAY_OF_MONTH, 1);
		// Turns the weekday of the 1st (Sunday 1 to Saturday 7) into the number of leading cells.
		// For a Monday start, Sunday becomes 8, giving 6, and Wednesday 4 gives 2. For a Sunday
		// start the value is incremented first, so Sunday gives 0 and Wednesday gives 3.
		int i = date.get(Calendar.DAY_OF_WEEK);
		if (i == 1 && firstDay != 0)
			i = 8;
		if (firstDay == 0)
			i++;
		i -= 2;
		// Rounds leading cells plus month length up to whole weeks; for example 2 leading cells
		// and 31 days give (2 + 31 + 6) / 7 = 5 rows, and 6 leading cells and 31 days give 6 rows.
		weekRows = ((i + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
		columnCount = 7;
		cellCount = weekRows * columnCount;
		// Moves the cursor back to the date shown in the first cell, which is in the previous
		// month when there are leading cells.
		date.add(Calendar.DAY_OF_MONTH, i * -1);

		boolean inCurrentMonth;
		// With no leading cells the month starts at cell 0; otherwise monthStartIndex is set
		// later, when the day counter rolls into the shown month.
		if (i > 0){
			inCurrentMonth = false;
		}else {
			inCurrentMonth = true;
			monthStartIndex = 0;
		}
		// day, daysInMonth and dayOfWeek track the cursor cell by cell; the Calendar itself is
		// only moved at month changes and when a lunar lookup needs it.
		int day = date.get(Calendar.DAY_OF_MONTH);
		int daysInMonth = date.getActualMaximum(Calendar.DAY_OF_MONTH);
		int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
		// Seeds the lunar day, month and month length from the first grid date; later cells count
		// up and resynchronise only when the lunar month ends.
		LunarDate lunarDate = new LunarDate(date);
		int lunarDay = lunarDate.getDay();
		int lunarMonth = lunarDate.getMonth();
		int lastLunarDay;
		if (lunarDate.isLeapMonth()){
			lastLunarDay = LunarDate.getLeapMonthDays(lunarDate.getYear());
		}else{
			lastLunarDay = LunarDate.getMonthDays(lunarDate.getYear(), 1 + lunarDate.getMonth());
		}
		// Term days are taken for the shown month only; term indices are 2m - 2 and 2m - 1 for
		// 1-based month m, so March asks for 4 and 5.
		LunarCalendar lunarCalendar = new LunarCalendar(context);
		int[] JieQiDays = { lunarCalendar.getTermDay(calendar.get(Calendar.YEAR),2 * (1 + calendar.get(Calendar.MONTH)) - 2),
				lunarCalendar.getTermDay(calendar.get(Calendar.YEAR),2 * (1 + calendar.get(Calendar.MONTH)) - 1)};
		Map<Integer, String> shuJiuDays = lunarCalendar.getShuJiuDays(calendar.get(Calendar.YEAR), 1 + calendar.get(Calendar.MONTH));
		Map<Integer, String> fuDays = lunarCalendar.getFuDays(calendar.get(Calendar.YEAR), 1 + calendar.get(Calendar.MONTH));
		// The end defaults to the last cell and is narrowed to the index where the shown month
		// ends.
		monthEndIndex = cellCount ;
		todayIndex = 100;
		// Each cell gets a default day number and an empty label; only cells of the shown month
		// receive colours and lunar text.
		for (int k = 0; k < cellCount; k++) {
			solarTexts[k] = (day + "");
			lunarTexts[k] = "";
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, date.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, date.get(Calendar.MONTH));
			cal.set(Calendar.DAY_OF_MONTH, day);
			// ---------------------当前月
			if (inCurrentMonth) {
				// Today is the cell whose day matches the current day while the shown month and
				// year match now.
				if ((day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
						&& (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH))
						&& (calendar.get(Calendar.YEAR) ==Calendar.getInstance().get(Calendar.YEAR))) {
					todayIndex = k;
					if (themeType == 0) {
						solarColors[k] = Color.parseColor("#e8e8e8");
						lunarColors[k] = Color.parseColor("#e8e8e8");
					} else if (themeType == 1) {
						solarColors[k] = Color.parseColor("#ff7e00");
						lunarColors[k] = Color.parseColor("#ff7e00");
					} else {
						int solarcolor = getColor(context, "coco_solar_color", "color");
						int lunarColor = getColor(context, "coco_lunar_color", "color");
						if(solarcolor!=0&&lunarColor!=0){
							solarColors[k] = solarcolor;
							lunarColors[k] = lunarColor;
						}else{
							solarColors[k] = Color.parseColor("#ff7e00");
							lunarColors[k] = Color.parseColor("#ff7e00");
						}
					}
				} else {
					if (themeType == 0) {
						solarColors[k] = Color.parseColor("#e8e8e8");
						lunarColors[k] = Color.parseColor("#e8e8e8");
					} else if (themeType == 1) {
						solarColors[k] = Color.parseColor("#424446"); // 424446
						lunarColors[k] = Color.parseColor("#424446");
					} else {
						int solarcolor = getColor(context, "coco_solar_color", "color");
						int lunarColor = getColor(context, "coco_lunar_color", "color");
						if(solarcolor!=0  && lunarColor!=0){
							solarColors[k] = solarcolor;
							lunarColors[k] = lunarColor;
						}else{
							solarColors[k] = Color.parseColor("#e8e8e8");
							lunarColors[k] = Color.parseColor("#e8e8e8");
						}
					}
				}
				// Weekend columns are 5 and 6 for a Monday start, and 0 and 6 otherwise; weekend
				// colours replace the ones chosen above, including today's.
				boolean isWeekDay = false;
				if ((firstDay == 1) && (k % 7 > 4))
					isWeekDay = true;
				if ((firstDay != 1) && ((k % 7 == 6) || (k % 7 == 0)))
					isWeekDay = true;
				if (isWeekDay) {
					if (themeType == 0) {
						solarColors[k] = Color.parseColor("#0fadda");
						lunarColors[k] = Color.parseColor("#0fadda");
					} else if (themeType == 1) {
						solarColors[k] = Color.parseColor("#0fadda");
						lunarColors[k] = Color.parseColor("#0fadda");
					} else {
						int solarcolor = getColor(context, "coco_week_solar_color", "color");
						int lunarColor = getColor(context, "coco_week_lunar_color", "color");
						if(solarcolor!=0  && lunarColor!=0){
							solarColors[k] = solarcolor;
							lunarColors[k] = lunarColor;
						}else{
							solarColors[k] = Color.parseColor("#0fadda");
							lunarColors[k] = Color.parseColor("#0fadda");
						}
					}
				}
				LunarDate ld;
				String str;
				int colorInt;
				String festivalName="";
				// On the first lunar day the label is the lunar month name, with a marker
				// character added for a leap month; otherwise it is the lunar day name.
				if (lunarDay == 1) {
					date.set(Calendar.DAY_OF_MONTH, day);
					 ld = new LunarDate(date);
					str = ld.isLeapMonth() ? ("润" + ld.toString()) : ld.toString();
				} else {
					str = LunarDate.getDayName(lunarDay);
				}
				// Term, shuJiu and fu labels are checked in that order and at most one applies; a
				// term only replaces the label when its name has more than one character.
				if ((day == JieQiDays[0]) || (day == JieQiDays[1])) {
					festivalName = lunarCalendar.getDayLabel(date.get(Calendar.YEAR),
							date.get(Calendar.MONTH) + 1, day);
					colorInt = festivalName.length();

					if (colorInt > 1) {
						if (themeType == 0) {
							lunarColors[k] = Color.parseColor("#0fadda");
						} else if (themeType == 1) {
							lunarColors[k] = Color.parseColor("#0fadda");
						} else {
							int jieQijeColor = getColor(context, "coco_jieqi_color", "color");
							if(jieQijeColor!=0){
								lunarColors[k] = jieQijeColor;
							}else{
								lunarColors[k] = Color.parseColor("#0fadda");
							}
						}
						str = festivalName;
					}
				} else if (shuJiuDays.containsKey(Integer.valueOf(day))) {
					if (themeType == 0) {
						lunarColors[k] = Color.parseColor("#0fadda");
					} else if (themeType == 1) {
						lunarColors[k] = Color.parseColor("#0fadda");
					} else {
						int jieQijeColor = getColor(context, "coco_jieqi_color", "color");
						if(jieQijeColor!=0){
							lunarColors[k] = jieQijeColor;
						}else{
							lunarColors[k] = Color.parseColor("#0fadda");
						}
					}

					// shuJiu and fu labels replace the lunar text unconditionally when the day is
					// a key in the map.
					festivalName = shuJiuDays.get(Integer
							.valueOf(day));
					str = festivalName;
				} else if (fuDays.containsKey(Integer.valueOf(day))) {
					if (themeType == 0) {
						lunarColors[k] = Color.parseColor("#0fadda");
					} else if (themeType == 1) {
						lunarColors[k] = Color.parseColor("#0fadda");
					} else {
						int jieQijeColor = getColor(context, "coco_jieqi_color", "color");
						if(jieQijeColor!=0){
							lunarColors[k] = jieQijeColor;
						}else{
							lunarColors[k] = Color.parseColor("#0fadda");
						}
					}
					festivalName = fuDays.get(Integer.valueOf(day));
					str = festivalName;
				}
				
				HolidayManager dm = new HolidayManager();
				int lunarLength;
				
				// A lunar festival name longer than one character wins over every label above.
				// When the date is 1 January, the label comes from getSpecialDayName instead.
				String eveDate = dm.getLunarFestivalName(lunarMonth, lunarDay, lastLunarDay);
				festivalName = eveDate;
				lunarLength = festivalName.length();
				if (lunarLength > 1) {
					if (themeType == 0) {
						lunarColors[k] = Color.parseColor("#0fadda");
					} else if (themeType == 1) {
						lunarColors[k] = Color.parseColor("#0fadda");
					} else {
						int color = getColor(context, "coco_solarHoliday_color", "color");
						if (color != 0) {
							lunarColors[k] = color;
						} else {
							lunarColors[k] = Color.parseColor("#0fadda");
						}
					}
					if(((date.get(Calendar.MONTH) + 1) == 1)&&day ==1){
						festivalName = dm.getSpecialDayName(date
								.get(Calendar.MONTH), day, dayOfWeek);
					}	
					str =festivalName;
				} else {
					// Without a lunar festival, a special-day name longer than one character takes
					// over; this call receives the zero-based month and the tracked weekday.
					String wholeDate = dm.getSpecialDayName(date.get(Calendar.MONTH), day, dayOfWeek);
					festivalName = wholeDate;
					lunarLength = festivalName.length();
					if (lunarLength > 1) {
						if (themeType == 0) {
							lunarColors[k] = Color.parseColor("#0fadda");
						} else if (themeType == 1) {
							lunarColors[k] = Color.parseColor("#0fadda");
						} else {
							int color = getColor(context, "coco_solarHoliday_color", "color");
							if (color != 0) {
								lunarColors[k] = color;
							} else {
								lunarColors[k] = Color.parseColor("#0fadda");
							}
						}
						str = festivalName;
					}
				}
				// Stores the final label chosen by the precedence above.
				lunarTexts[k] = str;
			}else{
				// Cells outside the shown month get a 0 lunar colour and keep the empty label.
				lunarColors[k] = 0;

			}
			// Counters advance once per cell, whether or not the cell belongs to the shown month.
			lunarDay++;
			day++;
			dayOfWeek++;
			// On Gregorian month rollover the cursor moves to the next month's 1st. Entering the
			// shown month records monthStartIndex as the next cell; leaving it records cell k as
			// monthEndIndex.
			if (day > daysInMonth) {
				date.add(Calendar.MONTH, 1);
				date.set(Calendar.DAY_OF_MONTH, 1);
				if (date.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
					monthStartIndex = (k + 1);
					inCurrentMonth = true;
				} else {
					monthEndIndex = k;
					inCurrentMonth = false;
				}
				daysInMonth = date.getActualMaximum(Calendar.DAY_OF_MONTH);
				day = 1;
			}
			// Past the last lunar day, the next cell's date is converted again to get the new
			// lunar day, month and month length, including leap months.
			if (lunarDay > lastLunarDay) {
				date.set(Calendar.DAY_OF_MONTH, day);
				LunarDate ld = new LunarDate(date);
				lunarDay = ld.getDay();
				lunarMonth = ld.getMonth();
				if (ld.isLeapMonth())
				{
					lastLunarDay = LunarDate.getLeapMonthDays(ld.getYear());
				}
				else
				{
					lastLunarDay = LunarDate.getMonthDays(ld.getYear(), ld.getMonth() + 1);
				}				
			}
			// Wraps the weekday counter from 7 back to 1.
			if (dayOfWeek > 7){
				dayOfWeek = 1;
			}

		}

	}

	/**
	 * 计算星期标题的位置
	 */
	private static void layoutWeekdays() {
		// Seven x/y pairs and seven rectangle quadruples, one per column.
		weekdayPositions = new float[14];
		weekdayRects = new int[28];
		// Header text size is 3/4 of weekTop without padding, plus 4dp; with a width of 800 and
		// density 2, weekTop is 45, giving 30 + 8 = 38px.
		int i = (int) (3.0F * (weekTop - weekPaddingDefault) / 4.0F + 4.0F* density);
		Paint locPaint = new Paint();
		locPaint.setTextSize(i);
		locPaint.setAntiAlias(true);
		for (int k = 0; k < 7; k++) {
			// Column rectangles span from 25dp to weekTop vertically.
			weekdayRects[(k * 4)] = (int) (k * weekCellWidth);
			weekdayRects[(k * 4 + 1)] = (int) (25.0f * density);
			weekdayRects[(k * 4 + 2)] = (int) (k * weekCellWidth + weekCellWidth);
			weekdayRects[(k * 4 + 3)] = (int) weekTop;
			// x centres the name in its column using the measured width; y is fixed at 57dp.
			weekdayPositions[(k * 2)] = (int) (k * weekCellWidth
					+ weekCellWidth / 2.0F - measureText(locPaint,
					weekdayNames[k]) / 2.0F);
			weekdayPositions[(k * 2 + 1)] = (int) (57.0F * density);
		}

	}

	/**
	 * 初始化  页面主背景
	 * @param context
	 */
	private void initBackgrounds(Context context) {
		
		// Background comes from bundled drawables for themes 0 and 1, or from the theme package
		// with a bundled fallback.
		ImageView backgroundView = (ImageView) findViewById(R.id.img);
		if (themeType == 0) {
			backgroundView.setBackgroundResource(R.drawable.go_widget_4x3_translucent_bg);
		} else if (themeType == 1) {
			backgroundView.setBackgroundResource(R.drawable.go_widget_4x3_transparent_bg);
		} else {
			Drawable drawable = getDrawable(context, "coco_go_widget_4x3_bg", "drawable");
			if(drawable!=null){
				backgroundView.setBackgroundDrawable(drawable);
			}else{
				backgroundView.setBackgroundResource(R.drawable.widget_4x3_translucent_bg);
			}
		}
		ImageView imageView = (ImageView) findViewById(R.id.month_img);
		imageView.setOnClickListener(monthImageClickListener);
		// Tapping the month image opens the month handler; long press is handled by a listener
		// bound to this view.
		imageView.setOnLongClickListener(new GoWidgetLongClickListener(this));
	}

	/**
	 * 单元格属性 区间
	 *      
	 */
	private static void computeCellLayout() {
		// Sized for 42 cells: two floats per text position and four ints per marker area.
		dayTextPositions = new float[84];
		lunarTextPositions = new float[84];
		circlePositions = new int[168];

		// Cells split the width evenly into columnCount columns.
		weekCellWidth = 1.0F * widgetWidth / columnCount;
		// The weekday strip height grows with width: width/20 plus the default padding.
		weekTop = widgetWidth / 20.0F + weekPaddingDefault;
		cellWidth = 1.0F * widgetWidth / columnCount;
		// Rows share the height left after 50dp of header space, divided by weekRows.
		cellHeight = 1.0F * (widgetHeight - 50.0F * density) / weekRows;
		// Measuring font size is 4/7 of a cell width, and the lunar measuring size is 2/5 of that;
		// a 100px cell gives about 57px and 23px.
		float f = 4.0F * cellWidth / 7.0F;
		Paint solarPaint = new Paint();
		solarPaint.setTextSize(f);
		solarPaint.setAntiAlias(true);
		solarPaint.setFilterBitmap(true);
		Paint lunarPaint = new Paint();
		lunarPaint.setTextSize(f * 2.0F / 5.0F);
		lunarPaint.setAntiAlias(true);
		lunarPaint.setFilterBitmap(true);

		for (int k = 0; k < cellCount; k++) {
			float solarX = 0.0F;
			// Day numbers of 20 and above get a 3dp nudge to the right instead of 2dp; this parse
			// depends on solarTexts holding plain numbers.
			if (Integer.valueOf(solarTexts[k]).intValue() >= 20)
				solarX = cellWidth * (k % 7) + cellWidth / 2.0F
						- measureText(solarPaint, solarTexts[k]) / 2.0F + 3.0F
						* density;
			else
				solarX = cellWidth * (k % 7) + cellWidth / 2.0F
						- measureText(solarPaint, solarTexts[k]) / 2.0F + 2.0F
						* density;
			// Baseline of the day number: 40dp, plus the row offset, plus a third of (cellHeight +
			// font size), plus cellHeight/20.
			float solarY = (int) (40.0F * density) + cellHeight * (k / 7) + (cellHeight + f) / 3.0F + cellHeight / 20.0F;
			dayTextPositions[(k * 2)] = solarX;
			dayTextPositions[(k * 2 + 1)] = solarY;
			Rect bounds = new Rect();
			// Text bounds of the day number place the marker just above it and the lunar label
			// half its height below the baseline.
			solarPaint.getTextBounds(solarTexts[k], 0,solarTexts[k].length(), bounds);
			// Marker area as left, y just above the number, right, and bottom lowered by weekTop
			// plus 10dp; drawMonth reads only the first two values.
			circlePositions[(k * 4)] = (int) (cellWidth * (k % 7));
			circlePositions[(k * 4 + 1)] = (int) (solarY - bounds.height() / 2 - 2.0F* density);
			circlePositions[(k * 4 + 2)] = (int) (cellWidth * (k % 7 + 1));
			circlePositions[(k * 4 + 3)] = (int) (cellHeight * (k / 7 + 1))+(int)(weekTop+10.0F*density);
			float lunarX = cellWidth * (k % 7) + cellWidth / 2.0F
					- measureText(lunarPaint, lunarTexts[k]) / 2.0F;
			// Uses integer division of the bounds height before adding it to the baseline.
			float lunarY = bounds.height() / 2 + solarY;
			lunarTextPositions[(k * 2)] = lunarX;
			lunarTextPositions[(k * 2 + 1)] = lunarY;
		}
	}

	/**
	 * 加载星期
	 * @param context
	 */
	private static void loadWeekdayNames(Context context) {
		// Names come from DateUtils with the 周 character removed.
		weekdayNames = new String[7];

		for (int k = 0; k < 7; k++) {
			// For a Monday start, column k asks for weekday 1 + (k + 1) % 7, which gives 2, 3 … 7
			// and then 1; otherwise it asks for 1 through 7 in order.
			if (firstDay == 1)
				weekdayNames[k] = DateUtils.getWeekdayName(1 + (k + 1) % 7).replaceAll(
						"周", "");
			else
				weekdayNames[k] = DateUtils.getWeekdayName(1 + k).replaceAll(
						"周", "");
		}
	}

	/**
	 * 绘制日历固定布局
	 * @param context
	 */
	private void drawWeekBar(Context context) {
		// The strip bitmap is the widget width by 80dp tall.
		Bitmap bitmap = Bitmap.createBitmap(widgetWidth, (int) (density * 80.0F),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Same size formula as in layoutWeekdays, so the text matches the centring done there.
		int i = (int) (3.0F * (weekTop - weekPaddingDefault) / 4.0F + 4.0F * density);

		Paint paint = new Paint();
		paint.setTextSize(i);
		paint.setAntiAlias(true);
		Drawable weekDrawable;
		if (themeType == 0) {
			paint.setColor(Color.parseColor("#ffffff"));
			weekDrawable = getDrawableFromIdentifier(context,R.drawable.go_widget_4x3_translucent_week_bg);
		} else if (themeType == 1) {
			paint.setColor(Color.parseColor("#424446"));
			weekDrawable = getDrawableFromIdentifier(context,R.drawable.go_widget_4x3_transparent_week_bg);
		} else {
			// The custom theme takes the weekday colour and strip image from the package, with
			// bundled fallbacks.
			int color = getColor(context, "coco_week_color", "color");
			if(color!=0){
				paint.setColor(color);
			}else{
				paint.setColor(Color.parseColor("#ffffff"));
			}
			weekDrawable = getDrawable(context, "coco_go_widget_week_bg", "drawable");
		}

		

		// Both branches cast to BitmapDrawable, so the strip resources must be bitmap drawables.
		if (weekDrawable != null) {
			weekBitmap = Bitmap.createBitmap(((BitmapDrawable) weekDrawable).getBitmap());
		}else{
			weekDrawable = getDrawableFromIdentifier(context,R.drawable.widget_4x3_translucent_week_bg);
			weekBitmap = Bitmap.createBitmap(((BitmapDrawable) weekDrawable).getBitmap());
		}

		if (weekBitmap != null) {
			Rect srcRect = new Rect(0, 0, weekBitmap.getWidth(),weekBitmap.getHeight());
			Rect dstRect = new Rect();
			// The strip image is stretched into a band from 44dp to 61dp, inset 1dp on each side.
			dstRect.set((int) (density), (int)(density * 44.0F),widgetWidth - (int)(density), (int) (61.0F * density));
			canvas.drawBitmap(weekBitmap, srcRect, dstRect, null);
		}
		
		// Draws the names at the positions from layoutWeekdays, so both must have run first.
		for (int j = 0; j < 7; j++) {
			canvas.drawText(weekdayNames[j], weekdayPositions[(j * 2)],
					weekdayPositions[(j * 2 + 1)], paint);
		}

		// Shows the strip in the week ImageView.
		ImageView imageView = (ImageView) findViewById(R.id.week_layout);
		imageView.setImageBitmap(bitmap);

	}

	/**
	 * 获取字体颜色
	 * @param context
	 * @param colorName
	 * @param colorType
	 * @return
	 */
	public static int getColor(Context context, String colorName,String colorType) {
		// Returns 0 when no theme package is set or the name is not found; callers treat 0 as "not
		// provided" and use a bundled colour.
		int color = 0;
		if (getContext(context) != null) {
			// The id is resolved inside the theme package, and the colour is read from that
			// package's own Resources.
			int colorId = getResourceId(getContext(context), colorName, colorType); 
			if(colorId!=0){
				color = getRemoteResources(getContext(context)).getColor(colorId);
			}
		}
		return color;
	}

	public static ColorStateList getColorFromIdentifier(Context context,
			int resId) {
		// Reads a colour state list from this app's own resources.
		return context.getResources().getColorStateList(resId);
	}

	/**
	 * 获取包
	 */
	public static Context getContext(Context context) {
		Context packageContext = null;
		// No theme package set means no context, which makes every themed lookup fall back.
		if (PACKAGE_NAME == null || PACKAGE_NAME.equals("")) {
			return null;
		}
		try {
			// Creates a context for the theme package; if the package is not installed, the
			// exception is logged and null is returned.
			packageContext = context.createPackageContext(PACKAGE_NAME, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return packageContext;
	}

	public static Drawable getDrawable(Context context, String drawableName,
			String resType) {
		Drawable drawable = null;
		// Resolves the id in the theme package and loads the drawable through PackageManager; it
		// stays null when any step finds nothing.
		if (getContext(context) != null) {
			int resId = getResourceId(getContext(context), drawableName, resType);
			if(resId!=0){
				drawable = context.getPackageManager().getDrawable(PACKAGE_NAME, resId, null);
			}
		}
		return drawable;
	}
	/**
	 * 从本应用资源中获取图片
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Drawable getDrawableFromIdentifier(Context context,
			int resId) {
		// Loads a drawable bundled with this app.
		return context.getResources().getDrawable(resId);
	}

	public static Resources getRemoteResources(Context context) {
		// Null-tolerant accessor for a context's Resources.
		if (context != null) {
			return context.getResources();
		} else {
			return null;
		}
	}

	/**
	 * 获取资源id
	 * @param context
	 * @param resName
	 * @param defType
	 * @return
	 */
	public static int getResourceId(Context context, String resName,String defType) {
		int resId = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			// Looks the name up in the theme package's resources; if the package is missing, the
			// exception is logged and 0 is returned.
			resId = packageManager.getResourcesForApplication(PACKAGE_NAME).getIdentifier(resName, defType, PACKAGE_NAME); 
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return resId;
	}

	public static Typeface getTypeface(Context context, String assetPath) {
		Typeface typeface = null;
		if (getContext(context) != null) {
			try {
				// Loads the font from the theme package's assets; any failure leaves null, and a
				// null typeface means the paint's default.
				typeface = Typeface.createFromAsset(getContext(context).getAssets(), assetPath);
			} catch (Exception e) {
			}
		}
		return typeface;
	}

	/**
	 * 为控件设置属性（字体颜色  背景图片）
	 * @param context
	 */
	private void setTextColorAndIcon(Context context) {
		// Themes 0 and 1 set fixed text colours and bundled icon and badge backgrounds; the header
		// colour is the main difference between them.
		if (themeType == 0) {
			scheduleNum.setTextColor(Color.parseColor("#ffffff"));
			todoNum.setTextColor(Color.parseColor("#ffffff"));
			titleButton.setTextColor(Color.parseColor("#ffffff"));
			yearMonthText.setTextColor(Color.parseColor("#ffffff"));
			weekLunarText.setTextColor(Color.parseColor("#ffffff"));
			scheduleName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_black_text_selector));
			todoName.setTextColor(context
					.getResources()
					.getColorStateList(
							R.color.widget_4x3_black_text_selector));
			huangliName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_black_text_selector));
			addScheduleName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_black_text_selector));
			setupName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_black_text_selector));
			scheduleIcon
					.setBackgroundResource(R.drawable.widget_4x3_black_schedule_selector);
			setupIcon
					.setBackgroundResource(R.drawable.widget_4x3_black_setup_selector);
			todoNumBadgeLayout
					.setBackgroundResource(R.drawable.widget_red_num_bg);
			scheduleNumBadgeLayout
					.setBackgroundResource(R.drawable.widget_red_num_bg);
		} else if (themeType == 1) {
			scheduleNum.setTextColor(Color.parseColor("#ffffff"));
			todoNum.setTextColor(Color.parseColor("#ffffff"));
			titleButton.setTextColor(Color.parseColor("#000000"));
			yearMonthText.setTextColor(Color.parseColor("#000000"));
			weekLunarText.setTextColor(Color.parseColor("#000000"));
			scheduleName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_white_text_selector));
			todoName.setTextColor(context
					.getResources()
					.getColorStateList(
							R.color.widget_4x3_white_text_selector));
			huangliName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_white_text_selector));
			addScheduleName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_white_text_selector));
			setupName
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.widget_4x3_white_text_selector));
			scheduleIcon
					.setBackgroundResource(R.drawable.widget_4x3_white_schedule_selector);
			setupIcon
					.setBackgroundResource(R.drawable.widget_4x3_white_setup_selector);
			todoNumBadgeLayout
					.setBackgroundResource(R.drawable.widget_red_num_bg);
			scheduleNumBadgeLayout
					.setBackgroundResource(R.drawable.widget_red_num_bg);
		} else {
			int textColor = getColor(context, "coco_text_color", "color");
			if(textColor!=0){
				scheduleNum.setTextColor(textColor);
				todoNum.setTextColor(textColor);
				titleButton.setTextColor(textColor);
				yearMonthText.setTextColor(textColor);
				weekLunarText.setTextColor(textColor);
				scheduleName.setTextColor(textColor);
				huangliName.setTextColor(textColor);
				setupName.setTextColor(textColor);
			}else{
				scheduleNum.setTextColor(Color.parseColor("#ffffff"));
				todoNum.setTextColor(Color.parseColor("#ffffff"));
				titleButton.setTextColor(Color.parseColor("#ffffff"));
				yearMonthText.setTextColor(Color.parseColor("#ffffff"));// 白
				weekLunarText.setTextColor(Color.parseColor("#ffffff"));// 白
				scheduleName
						.setTextColor(context
								.getResources()
								.getColorStateList(
										R.color.widget_4x3_black_text_selector));
				huangliName
						.setTextColor(context
								.getResources()
								.getColorStateList(
										R.color.widget_4x3_black_text_selector));
				
				setupName
						.setTextColor(context
								.getResources()
								.getColorStateList(
										R.color.widget_4x3_black_text_selector));
			}
			// Each themed icon falls back to its black bundled selector on its own when the
			// package lacks it.
			Drawable drawable = getDrawable(context,
					"coco_widget_4x3_schedule_selector", "drawable");
			if(drawable!=null){
				scheduleIcon.setBackgroundDrawable(drawable);
			}else{
				scheduleIcon.setBackgroundResource(R.drawable.widget_4x3_black_schedule_selector);
			}
			drawable = getDrawable(context,
					"coco_widget_4x3_setting_selector", "drawable");
			if(drawable!=null){
				setupIcon.setBackgroundDrawable(drawable);
			}else{
				setupIcon.setBackgroundResource(R.drawable.widget_4x3_black_setup_selector);
			}
			
			// Only the schedule badge takes the themed background here; the to-do badge is left as
			// it was.
			drawable = getDrawable(context,
					"coco_widget_red_num_bg", "drawable");
			if(drawable!=null){
				scheduleNumBadgeLayout.setBackgroundDrawable(drawable);
			}else{
				scheduleNumBadgeLayout.setBackgroundResource(R.drawable.widget_red_num_bg);
			}
		}
	}

	/**
	 * 引擎接口 回调方法
	 * @param bundle
	 * @return
	 */
	public boolean onApplyTheme(Bundle bundle) {
		// Returns false without doing anything.
		return false;
	}

	/**
	 * 引擎接口 回调方法
	 */
	public void onDelete(int widgetId) {
		// Restores the default theme, sends the setup broadcast and drops the held contexts, so
		// later calls that need widgetContext must not run on this instance.
		themeType = 0;
		widgetContext.sendBroadcast(new Intent("coco.action.widget.setup.bg4x3"));
		widgetContext = null;
		appContext = null;
	}

	/**
	 * 引擎接口 回调方法
	 */
	public void onEnter(int widgetId) {
		// Entering the widget rebuilds everything through updateView.
		updateView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 引擎接口 回调方法
	 */
	public void onLeave(int widgetId) {
	}

	/**
	 * 引擎接口 回调方法
	 */
	public void onRemove(int widgetId) {
	}

	/**
	 * 精图确定控件宽高
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw,int oldh) {
		// The drawing area is the view size minus 100dp in each direction, using the density from
		// the last updateView; for example w = 720 at density 2 gives 520.
		widgetWidth = (w-(int)(density*100));
		widgetHeight = (h-(int)(density*100));
		// Redraws the grid at the new size before the superclass is told.
		updateCalendar(widgetContext);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 引擎接口 回调方法
	 * 获取gowidget的id
	 */
	public void onStart(Bundle bundle) {
		// Stores the id passed in the bundle, or -1 when it is absent, then rebuilds the view.
		widgetId = bundle.getInt("gowidget_Id", -1);
		updateView();
	}

	/**
	 * 读取外部文件方法
	 * @param fileName
	 * @return
	 */
	public String readSDFile(String fileName) {
		StringBuffer buffer = new StringBuffer();
		// Reads a file from the external storage root, turning each byte into one char, so only
		// single-byte text is reproduced exactly.
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "//" + fileName);
		try {
			FileInputStream in = new FileInputStream(
					file);
			// Reads one byte at a time until read returns -1.
			while (true) {
				int k = in.read();
				if (k == -1)
					break;
				buffer.append((char) k);
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Errors are logged, and whatever was read so far (possibly nothing) is returned.
		return buffer.toString();
	}

	/**
	 * 加载待办
	 * @param context
	 */
	public void scheduleAndNote(Context context) {
		// Hands this view and the context to ScheduleCountTask and runs it with no arguments.
		new ScheduleCountTask(this, context).execute(new String[0]);
	}

	/**
	 * 更新系列方法
	 */
	public void updateView() {
		// Mode comes from goWidgetPref.txt: a missing file or unparsable text gives 0, and
		// surrounding whitespace is trimmed before parsing.
		if (new File(Environment.getExternalStorageDirectory().getPath()
				+ "//goWidgetPref.txt").exists()) {
			try {
				widgetMode = Integer.valueOf(readSDFile("goWidgetPref.txt").trim())
						.intValue();
			} catch (NumberFormatException e) {
				widgetMode = 0;
			}
			// Only negative modes load the theme package name; if it stays empty, the mode falls
			// back to 0. Modes above 1 keep whatever PACKAGE_NAME already holds.
			if (widgetMode < 0) {
				if (new File(Environment.getExternalStorageDirectory().getPath()
						+ "//goWidgetPackageName.txt").exists()) {
					PACKAGE_NAME = readSDFile("goWidgetPackageName.txt");
				}
				
				if(PACKAGE_NAME.equals("")) widgetMode = 0;
			}
		} else {
			widgetMode = 0;
		}
		// The theme must be set before initViews and the drawing steps, because they all branch on
		// it.
		themeType = widgetMode;
		// Reads the week-start preference, which decides grid offsets, weekend columns and header
		// order.
		firstDay = widgetContext.getSharedPreferences("first_day", Context.MODE_PRIVATE).getInt(
				"first_day", 1);
		// 获取了 像素 为文字属性 赋值
		density = widgetContext.getResources().getDisplayMetrics().density;
		// Recreates the shown month from now each time, so monthOffset decides the shown month
		// rather than the previous calendar value.
		currentCalendar = Calendar.getInstance();
		currentCalendar.add(Calendar.MONTH, monthOffset);
		//加载待办
		scheduleAndNote(widgetContext);
		// Views must be found before colours, backgrounds and the calendar text are applied to
		// them.
		initViews(widgetContext);
		setTextColorAndIcon(widgetContext);
		// 需要更换背景
		initBackgrounds(widgetContext);
		// Draws the header, week strip and month grid last, once theme, density and views are
		// ready.
		updateCalendar(widgetContext);
	}

	/**
	 * Click handlers are created once per instance when it is built, each holding this view, so
	 * initViews and initBackgrounds can attach them.
	 */
	View.OnClickListener scheduleClickListener = new GoWidgetScheduleListListener(this);
	// 待办
	View.OnClickListener todoClickListener = new GoWidgetNoteListListener(this);
	// 添加
	View.OnClickListener addScheduleClickListener = new GoWidgetAllEditListener(this);
	// 设置
	View.OnClickListener setupClickListener = new GoWidgetSetupListener(this);
	// 图标 or 日期 点击触发
	View.OnClickListener monthImageClickListener = new GoWidgetMonthClickListener(this);
	// 上月 钮
	View.OnClickListener upMonthClickListener = new GoWidgetPrevMonthListener(this);
	// 下月 钮
	View.OnClickListener nextMonthClickListener =  new GoWidgetNextMonthListener(this);
}
