/*
 * Draws one month as a Monday-first grid of up to six weeks under a weekday header, with a cycle
 * icon on each day of the browsed month. setCalendar and setSelected run computeMonth, which fills
 * dayTexts with day number plus flag letter and finds firstDayOffset, monthEndIndex and
 * todayIndex; layoutGrid then turns the view size into cell sizes, line coordinates and text and
 * icon positions. dispatchDraw paints everything from those fields. Taps reach handleTap through
 * CalendarTapListener, and D-pad keys reach selectCell. The calculator, preferences and cycle
 * values are static, so all instances share them.
 */
package com.sollerix.calslq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sollerix.calslq.preference.IconPreferences;
import com.sollerix.calslq.util.PeriodCalculator;
import com.sollerix.calslq.util.PeriodConstants;
import com.sollerix.coco.R;

import java.util.Calendar;

/**
 * ClassName: MenstrualCalendarView<br/>
 * Function: 显示日历的控件
 */
@SuppressLint({ "DrawAllocation", "SimpleDateFormat" })
public class MenstrualCalendarView extends RelativeLayout {
	// cellWidth and dayWidth are both the grid width divided by colCount; rowHeight is what
	// remains below the header, minus one pixel, shared among rowCount rows.
	float cellWidth; // 每个格子的宽度
	float rowHeight; // 每一行的高度
	float dayWidth;
	float headerHeight; // 头部的高度

	/* 日历上显示的day文字，格式为：“1Y” “1N” “10P”之类的字符串 */
	String[] dayTexts;
	/* 每个day所在位置的X，Y坐标，格式如“1.5, 75” */
	float[] dayTextPositions;
	/* 周X的名称：{"周一","周二",...,"周日"} */
	String[] weekdayNames;

	/* 周X的标签的位置 */
	float[] weekdayPositions;
	/* 图标的坐标： left, top, right, bottom */
	int[] iconPositions;

	// 一个月的第一天的索引在哪里；可能有星期几空白，所以不为0
	int firstDayOffset;

	// 一个月的最后一天的索引号
	int monthEndIndex;

	// 某个月中今天的索引号
	int todayIndex;

	// 一共有多少个格子
	int cellCount;

	// 共有多少行
	int rowCount;

	// 共有多少列
	int colCount;

	// 选中的日历的索引号
	int selectedIndex;

	Calendar calendar; // 正在浏览的日历
	// Static, so the latest computeMonth of any instance sets it; computeMonth copies the browsed
	// calendar here and reads it back in the same call to date each day.
	private static Calendar monthCalendar = Calendar.getInstance(); // 正在显示的月份日历
	Calendar clickTime; // 被点击的日期
	public static PeriodCalculator periodCalculator;
	private static SharedPreferences prefs;
	// Defaults used until a saved period date exists; once loadPreferences has read stored values
	// they stay in these static fields even if a later call finds no saved date.
	private static int cycleLength = 28;
	private static int periodLength = 5;
	private static int currentYear;
	private static int currentMonth;
	private static int currentDay;
	private static String deleteFlag; // 是否已设置月经日期："0" 已设置，"1" 未设置

	private DateClickListener dateClickListener; // 日期点击监听器

	Context context;
	private static String dayLabel;

	/* 安全日，危险日，排卵日，月经的图片; 月经 */
	private Bitmap safeIcon;
	private Bitmap unsafeIcon;
	private Bitmap ovulateIcon;
	private Bitmap mcIcon;

	// Starts as an empty rect, so CalendarTapListener's contains check fails and taps are ignored
	// until layoutGrid replaces it.
	Rect gridRect = new Rect();
	float density;

	protected GestureDetector gestureDetector;

	/* 选中的行列 */
	private int selectedCol;
	private int selectedRow;

	public MenstrualCalendarView(Context context, Calendar calendar) {
		super(context);
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;

		// Runs before the view is measured, so the layoutGrid inside setCalendar sees width 0;
		// onSizeChanged repeats the layout with the real size.
		setCalendar(calendar);
		setFocusable(true);
		setFocusableInTouchMode(true);

		gestureDetector = new GestureDetector(context, new CalendarTapListener(
				this));
		FrameLayout frame = new FrameLayout(context);
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		frame.setLayoutParams(params);
		addView(frame);
	}

	/* 移动选中的格子并重绘 */
	private void selectCell(int col, int row) {
		// The previous cell's rect is invalidated before it is recomputed, then the new one, so
		// both old and new highlight areas repaint. Clamping keeps moves in range: LEFT at column
		// 0 stays at 0, DOWN in the last row stays there. selectedCol and selectedRow change only
		// here, so a tap, which sets selectedIndex alone, leaves the D-pad starting point where it
		// was.
		invalidate(dirtyRect);
		selectedCol = Math.min(Math.max(col, 0), colCount - 1);
		selectedRow = Math.min(Math.max(row, 0), rowCount - 1);
		selectedIndex = selectedRow * colCount + selectedCol;
		computeCellRect(selectedCol, selectedRow, dirtyRect);
		invalidate(dirtyRect);
	}

	/**
	 * 根据给定区域计算格子尺寸和网格线坐标
	 */
	private void layoutGrid(int left, int top, int right, int bottom) {
		gridRect = new Rect(left, top, right, bottom);
		int width = right - left;
		int height = bottom - top;

		dayWidth = ((float) width) / (float) colCount;

		// Example: a 1080 by 840 grid gives headerHeight 54, cellWidth 1080 / 7 ≈ 154.3 and, for
		// six rows, rowHeight (840 - 1 - 54) / 6 ≈ 130.8.
		headerHeight = width / 20.0f;
		cellWidth = ((float) width) / (float) colCount;
		rowHeight = ((float) height - 1 - headerHeight) / (float) rowCount;
		computeCellRect(selectedCol, selectedRow, dirtyRect);

		// rowLines collects the horizontal row lines from the header bottom down, and columnLines the
		// vertical column lines. Each line takes four floats, so each 32-float array holds eight
		// lines. The column lines at x = 0 and x = colCount are not written.
		rowLines[0] = 0;
		rowLines[1] = 0;
		rowLines[2] = width;
		rowLines[3] = 0;

		for (int x = 0; x <= colCount; x++) {
			if (x != 0 && x != colCount) {
				columnLines[x * 4] = cellWidth * x;
				columnLines[x * 4 + 1] = headerHeight;
				columnLines[x * 4 + 2] = cellWidth * x;
				columnLines[x * 4 + 3] = height;
			}

			if (x <= rowCount) {
				rowLines[x * 4] = 0;
				rowLines[x * 4 + 1] = rowHeight * x + headerHeight;
				rowLines[x * 4 + 2] = width;
				rowLines[x * 4 + 3] = rowHeight * x + headerHeight;
			} else {
				// Slots past rowCount repeat the bottom line, so a four- or five-row month leaves
				// no stale line from an earlier six-row layout in the reused array.
				rowLines[x * 4] = 0;
				rowLines[x * 4 + 1] = rowHeight * rowCount + headerHeight;
				rowLines[x * 4 + 2] = width;
				rowLines[x * 4 + 3] = rowHeight * rowCount + headerHeight;
			}
		}

		// Positions depend on the sizes just computed and on dayTexts, so they are rebuilt on
		// every layout.
		initLayout();
	}

	/**
	 * Sets up the dirty rect to cover the region containing the given month
	 * cell
	 * 
	 * @param x
	 *            Column of the day to "damage"
	 * @param y
	 *            Row of the day to "damage"
	 */
	private void computeCellRect(int x, int y, Rect dirtyRect) {
		// Cell (2, 1) with cellWidth 100, rowHeight 50 and headerHeight 25 gives left 200, top 75,
		// right 300, bottom 125.
		dirtyRect.set((int) (x * cellWidth), (int) (y * rowHeight
				+ headerHeight), (int) (x * cellWidth + cellWidth),
				(int) (y * rowHeight + rowHeight + headerHeight));
	}

	private void initData(Context context) {
		// 初始化星期标签，排列为：周一、周二、...、周日
		initWeekdays();

		computeMonth();
	}

	private void updateLayout() {
		initData(context);

		// 重新计算选择项
		initDayPositions();
		// Replaces the today selection made inside computeMonth with the browsed day: day 15 in a
		// month whose first cell is 2 gives index 16.
		selectedIndex = firstDayOffset + calendar.get(Calendar.DAY_OF_MONTH)
				- 1;
		clickTime = (Calendar) calendar.clone();
	}

	private void initWeekdays() {
		// Monday-first order matches computeMonth, where a month starting on Monday has no blank
		// leading cells.
		weekdayNames = new String[] { "周一", "周二", "周三", "周四", "周五", "周六",
				"周日" };
	}

	private void initLayout() {
		initWeekdayPositions();
		initDayPositions();
		initIconPositions();
	}

	private void initWeekdayPositions() {
		weekdayPositions = new float[7 * 2];
		Paint paint = new Paint();
		setPaint(paint);
		paint.setTextSize(12 * density);
		for (int x = 0; x < 7; x++) {
			// Centres each name in its column; the baseline sits three quarters of the way down
			// the header.
			float pos = dayWidth * x + dayWidth / 2
					- measureTextWidth(paint, weekdayNames[x]) / 2;
			weekdayPositions[x * 2] = pos;
			weekdayPositions[x * 2 + 1] = 3.0f * headerHeight / 4;
		}
	}

	private void initIconPositions() {
		// Sized for the largest grid of six rows of seven; only the first cellCount boxes are
		// filled. Each box is shifted 3 dp left, and drawMarkers reads only its left and top.
		iconPositions = new int[42 * 4];
		for (int i = 0; i < cellCount; i++) {
			iconPositions[i * 4] = (int) (cellWidth * (i % 7) - density * 3);
			iconPositions[i * 4 + 1] = (int) (rowHeight * (i / 7) + headerHeight);
			iconPositions[i * 4 + 2] = (int) (cellWidth * (i % 7 + 1) - density * 3);
			iconPositions[i * 4 + 3] = (int) (rowHeight * (i / 7 + 1) + headerHeight);
		}
	}

	/**
	 * 计算文本的宽度
	 */
	protected float measureTextWidth(Paint paint, String text) {
		// Sums the per-character advances from getTextWidths; an empty string gives 0.
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		float measuredWidth = 0;
		for (float f : widths) {
			measuredWidth += f;
		}
		return measuredWidth;
	}

	/**
	 * 返回指定索引的格子所占的区域
	 */
	protected Rect getCellRect(int index) {
		// Column is index % colCount and row is index / colCount: index 16 with 7 columns is
		// column 2, row 2, so its top is 2 * rowHeight + headerHeight.
		int left = (int) (index % this.colCount * cellWidth);
		int right = (int) ((index % this.colCount + 1) * cellWidth);
		int top = (int) (index / this.colCount * rowHeight + headerHeight);
		int bottom = (int) ((index / this.colCount + 1) * rowHeight + headerHeight);
		return new Rect(left, top, right, bottom);
	}

	/**
	 * 网格线的端点坐标
	 */
	protected float[] rowLines = new float[(7 + 1) * 2 * 2];
	protected float[] columnLines = new float[(7 + 1) * 2 * 2];

	String[] cachedLabels = null;

	/**
	 * 选中格子的重绘区域
	 */
	private final Rect dirtyRect = new Rect();

	/**
	 * Computes the day number texts and formats them according to the current
	 * settings
	 */
	protected void computeMonth() {

		// monthCalendar keeps the browsed date for dating each cell below, while c walks from day
		// 1 back to the date shown in cell 0.
		monthCalendar = (Calendar) calendar.clone();
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; mapping Sunday to 8 makes
		// startDayOffset the number of blank leading cells in a Monday-first row: Monday 0,
		// Wednesday 2, Sunday 6.
		int firstDayOfMonth = c.get(Calendar.DAY_OF_WEEK);
		if (firstDayOfMonth == 1)
			firstDayOfMonth = 8;
		// rowCount rounds days plus blanks up to whole weeks: 31 days starting Sunday give (31 + 6
		// + 6) / 7 = 6 rows, 28 days starting Monday give 4. Six is the maximum, so 42 slots
		// always suffice.
		int startDayOffset = firstDayOfMonth - 2;
		// 一共有多少行
		rowCount = (calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
				+ startDayOffset + 6) / 7;

		// 一共有多少列
		colCount = 7;

		// 一共有多少个格子
		cellCount = rowCount * colCount;

		// c now holds the date in cell 0, a day of the previous month unless the month starts on a
		// Monday.
		c.add(Calendar.DAY_OF_MONTH, startDayOffset * (-1));

		// When cell 0 lies in the previous month, firstDayOffset is set inside the loop once c
		// rolls into the browsed month.
		boolean duringThisMonth = startDayOffset > 0 ? false : true;
		if (duringThisMonth)
			firstDayOffset = 0;

		int currentDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		int currentMaxDayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		monthEndIndex = cellCount;
		// 100 means today is not in this grid, since no index reaches 42.
		todayIndex = 100;

		for (int i = 0; i < cellCount; i++) {
			// Only cells of the browsed month can become todayIndex, and only when the browsed
			// year and month are the current ones.
			if (duringThisMonth
					&& currentDayOfMonth == Calendar.getInstance().get(
							Calendar.DAY_OF_MONTH)
					&& calendar.get(Calendar.MONTH) == Calendar.getInstance()
							.get(Calendar.MONTH)
					&& calendar.get(Calendar.YEAR) == Calendar.getInstance()
							.get(Calendar.YEAR))
				todayIndex = i;

			currentDayOfMonth++;
			currentDayOfWeek++;
			// On crossing a month end: if c lands outside the browsed month, cell i held its last
			// day, so monthEndIndex = i; otherwise the browsed month starts at i + 1. For a month
			// starting Wednesday, cells 0 and 1 hold the previous month's last days and at i = 1
			// firstDayOffset becomes 2.
			if (currentDayOfMonth > currentMaxDayOfMonth) {
				currentDayOfMonth = 1;
				c.add(Calendar.MONTH, 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				if (c.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
					monthEndIndex = i;
					duringThisMonth = false;
				} else {
					duringThisMonth = true;
					firstDayOffset = i + 1;
				}

				currentMaxDayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			}

			if (currentDayOfWeek > 7)
				currentDayOfWeek = 1;

		}

		// Today becomes the selection and clickTime; updateLayout overrides selectedIndex
		// afterwards, but refresh does not.
		if (todayIndex != 100) {
			selectedIndex = todayIndex;
			clickTime = Calendar.getInstance();
		}

		// 载入相关配置项数据
		loadPreferences(context);
		// A local that shadows the field; clear() drops the time so each day is dated at midnight
		// in the browsed month.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(monthCalendar.get(Calendar.YEAR),
				monthCalendar.get(Calendar.MONTH),
				monthCalendar.get(Calendar.DAY_OF_MONTH));
		int dayCount = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int count = 1;

		// 对dayTexts赋值

		// 第一周不全的部分为空字符串
		for (int k = 0; k < startDayOffset; k++) {
			dayTexts[k] = "";
		}

		// 有日期的部分按照状态拼上状态位
		for (int k = startDayOffset; k < dayCount + startDayOffset; k++) {
			calendar.set(Calendar.DAY_OF_MONTH, count);
			// Each entry is the day number plus one flag letter, e.g. "10P"; the flag stays "N"
			// while isDelete is "1" or unset, otherwise periodCalculator.getDayType decides it.
			// drawDays strips the letter and drawMarkers maps it to an icon.
			String flag = "N";
			// 设置月经日期时点了保存按钮后，isDelete会被设置成“0”
			String isDelete = context
					.getSharedPreferences(PeriodConstants.prefName,
							Context.MODE_PRIVATE).getString("isDelete", "1");
			if (isDelete != null && !isDelete.equals("1")) {
				flag = periodCalculator.getDayType(calendar);
			}
			dayTexts[k] = count + flag;
			count++;
		}

		// 非此月的部分为空字符串
		for (int k = dayCount + startDayOffset; k < cellCount; k++) {
			dayTexts[k] = "";
		}

	}

	protected void handleTap(float x, float y) {
		if (y - gridRect.top < headerHeight)
			return;
		selectedIndex = getCellIndex(x, y);
		// Day 1 plus (selectedIndex - firstDayOffset) days: index 16 with firstDayOffset 2 gives
		// day 15, and cells outside the month give dates in the neighbouring months.
		Calendar clickDate = (Calendar) calendar.clone();
		clickDate.set(Calendar.DAY_OF_MONTH, 1);
		clickDate.add(Calendar.DAY_OF_MONTH, selectedIndex - firstDayOffset);

		// Dates outside 1901 to 2049 are dropped, though selectedIndex has already moved.
		if (clickDate.get(Calendar.YEAR) < 1901
				|| clickDate.get(Calendar.YEAR) > 2049)
			return;

		// Only dates in the browsed month reach the listener; clickTime and the redraw happen for
		// any accepted date.
		if (clickDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
				&& dateClickListener != null)
			dateClickListener.onDateClick(clickDate);
		clickTime = (Calendar) clickDate.clone();
		invalidate();
	}

	public void loadPreferences(Context context) {
		// Starts from today and the current static cycle values; when isDelete is not "1" it reads
		// cycle length, period length and the last period start in epoch milliseconds, defaulting
		// to now. A non-numeric stored string makes Integer.valueOf or Long.parseLong throw
		// NumberFormatException.
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		prefs = context.getSharedPreferences(PeriodConstants.prefName,
				Context.MODE_PRIVATE);
		// 是否已设置月经日期
		deleteFlag = prefs.getString("isDelete", "1");
		if (deleteFlag != null && !deleteFlag.equals("1")) {
			cycleLength = Integer.valueOf(prefs.getString("yueJingZhouQi", "28"));
			periodLength = Integer
					.valueOf(prefs.getString("xingJingZhouqi", "5"));
			calendar.setTimeInMillis(Long.parseLong(prefs.getString(
					"shangCiYueJingRiQi", calendar.getTimeInMillis() + "")));
			currentYear = calendar.get(Calendar.YEAR);
			currentMonth = calendar.get(Calendar.MONTH);
			currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Static, so every view instance uses the calculator built by the latest call.
		periodCalculator = new PeriodCalculator(currentYear, currentMonth,
				currentDay, cycleLength, periodLength);
	}

	/**
	 * 绘制头部、日期、网格线和图标
	 */
	protected void drawAll(Canvas canvas) {
		// Cell fills from drawDays come before grid lines and icons, so lines and icons stay
		// visible over highlighted cells.
		drawHeader(canvas);
		drawDays(canvas);
		drawGridLines(canvas);
		drawMarkers(canvas);
	}

	/**
	 * Gets the index of the cell at the given coordinate
	 * 
	 * @param x
	 *            The x pixel location
	 * @param y
	 *            The y pixel location
	 * @return The date cell at the given pixel, or -1 if passing no-where
	 */
	protected int getCellIndex(float x, float y) {
		if (y - gridRect.top < headerHeight)
			return -1;
		// Coordinates are relative to gridRect: with cellWidth 100, headerHeight 25 and rowHeight
		// 50, a tap at (250, 140) gives column 2, row (140 - 25) / 50 = 2, index 16.
		int left = (int) ((x - gridRect.left) / cellWidth);
		int top = (int) ((y - gridRect.top - headerHeight) / rowHeight);
		return top * 7 + left;
	}

	/**
	 * 计算每个日期文字的x、y坐标
	 */
	protected void initDayPositions() {
		dayTextPositions = new float[42 * 2];
		Paint paint = new Paint();
		setPaint(paint);

		for (int i = 0; i < cellCount; i++) {
			// x subtracts the width of the whole dayTexts entry, flag letter included, then adds
			// 28 dp; the baseline is one text size plus 3 dp below the row top.
			float pos = cellWidth * (i % 7) + cellWidth / 2
					- measureTextWidth(paint, dayTexts[i]) + 28 * density;
			float verticalPos = rowHeight * (i / 7) + headerHeight
					+ paint.getTextSize() + 3 * density;
			dayTextPositions[i * 2] = pos;
			dayTextPositions[i * 2 + 1] = verticalPos;

		}
	}

	protected void drawGridLines(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#fcc3cd"));
		canvas.drawLines(rowLines, paint);
		canvas.drawLines(columnLines, paint);
	}

	// Recomputes dayTexts from current preferences and redraws, without rebuilding positions.
	public void refresh() {
		computeMonth();
		invalidate();
	}

	/**
	 * 绘制头部
	 * 
	 */
	protected void drawHeader(Canvas canvas) {

		// Coordinates are grid-local because dispatchDraw has already translated the canvas.
		Rect headerRect = new Rect(0, 0, gridRect.width(), (int) headerHeight);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#fcc3cd"));
		float lineWidth = paint.getStrokeWidth();
		// Only the top separator uses the 2-pixel stroke; the column dividers below use the
		// restored width.
		paint.setStrokeWidth(2.0f);

		// 画顶部的分隔线
		canvas.drawLine(headerRect.left, headerRect.top, headerRect.right,
				headerRect.top, paint);

		// 还原线宽
		paint.setStrokeWidth(lineWidth);

		Paint textPaint = new Paint();
		setPaint(textPaint);
		textPaint.setTextSize(12 * density);

		for (int i = 0; i < 7; i++) {
			// Each column gets a divider on its right edge and its weekday name at the positions
			// from initWeekdayPositions.
			headerRect.set((int) (i * dayWidth), 0, (int) ((i + 1) * dayWidth),
					(int) headerHeight);
			canvas.drawLine(headerRect.right, headerRect.top, headerRect.right,
					headerRect.bottom, paint);
			canvas.drawText(weekdayNames[i], weekdayPositions[2 * i],
					weekdayPositions[2 * i + 1], textPaint);
		}

	}

	protected void drawDays(Canvas canvas) {
		Paint paint = new Paint();
		setPaint(paint);

		// startDraw is on from firstDayOffset through monthEndIndex, so cells of neighbouring
		// months get no fill and no number. Today and the selected cell share one fill colour.
		boolean startDraw = false;
		for (int day = 0; day < cellCount; day++) {
			if (day == firstDayOffset) {
				startDraw = true;
			} else if (day == monthEndIndex + 1) {
				startDraw = false;
			}
			if (startDraw && day == todayIndex) {
				Paint todayPaint = new Paint();
				todayPaint.setColor(Color.parseColor("#fbd9dd"));
				canvas.drawRect(getCellRect(day), todayPaint);
			}

			if (day == selectedIndex && startDraw) {
				Paint paintSelected = new Paint();
				paintSelected.setColor(Color.parseColor("#fbd9dd"));
				canvas.drawRect(getCellRect(day), paintSelected);
			}

			if (!startDraw)
				continue; /* 否则继续画 */

			if (dayTexts[day].length() > 0) {
				// Drops the flag letter: "10P" is drawn as "10".
				dayLabel = dayTexts[day].substring(0,
						dayTexts[day].length() - 1);
				canvas.drawText("" + dayLabel, dayTextPositions[day * 2],
						dayTextPositions[day * 2 + 1], paint);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawARGB(0, 0, 0, 0);
		canvas.save();
		// Translating by the grid origin lets every draw method use grid-local coordinates;
		// restore comes before super.dispatchDraw so child views draw untranslated and on top.
		canvas.translate(gridRect.left, gridRect.top);
		drawAll(canvas);
		canvas.restore();
		super.dispatchDraw(canvas);
	}

	protected void drawMarkers(Canvas canvas) {
		Paint paint = new Paint();
		// Icons are decoded on every draw, so a changed icon choice appears on the next redraw;
		// each stored code picks one drawable, e.g. danger code 5 is unsafe_date0.
		IconPreferences iconPreferences = new IconPreferences(context);
		if (iconPreferences != null) {
			if (iconPreferences.getSafeIcon() == 1) {
				safeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.safe_date1);
			} else if (iconPreferences.getSafeIcon() == 2) {
				safeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.safe_date2);
			} else if (iconPreferences.getSafeIcon() == 3) {
				safeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.safe_date0);
			}

			if (iconPreferences.getDangerIcon() == 1) {
				unsafeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.unsafe_date1);
			} else if (iconPreferences.getDangerIcon() == 2) {
				unsafeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.unsafe_date2);
			} else if (iconPreferences.getDangerIcon() == 3) {
				unsafeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.unsafe_date3);
			} else if (iconPreferences.getDangerIcon() == 4) {
				unsafeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.unsafe_date4);
			} else if (iconPreferences.getDangerIcon() == 5) {
				unsafeIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.unsafe_date0);
			}

			if (iconPreferences.getOvulateIcon() == 1) {
				ovulateIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.ovulate_date1);
			} else if (iconPreferences.getOvulateIcon() == 2) {
				ovulateIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.ovulate_date2);
			} else if (iconPreferences.getOvulateIcon() == 3) {
				ovulateIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.ovulate_date0);
			}

			if (iconPreferences.getRealMcIcon() == 1) {
				mcIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.mc_date1);
			} else if (iconPreferences.getRealMcIcon() == 2) {
				mcIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.mc_date0);
			} else if (iconPreferences.getRealMcIcon() == 3) {
				mcIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.mc_date2);
			}
		} else {
			safeIcon = BitmapFactory.decodeResource(getResources(),
					iconPreferences.getSafeIcon());
			unsafeIcon = BitmapFactory.decodeResource(getResources(),
					iconPreferences.getDangerIcon());
			ovulateIcon = BitmapFactory.decodeResource(getResources(),
					iconPreferences.getOvulateIcon());
			mcIcon = BitmapFactory.decodeResource(getResources(),
					iconPreferences.getRealMcIcon());
		}

		// All four icons are placed using the safe icon's size.
		int height = safeIcon.getHeight();
		int width = safeIcon.getWidth();

		for (int i = 0; i < cellCount; i++) {
			if (dayTexts[i].length() > 0) {
				// x = shifted cell left + cellWidth - 2 * icon width + 8 dp; y puts the icon's
				// bottom on the cell's bottom edge.
				float x = iconPositions[i * 4] + cellWidth - 2 * width + 8
						* density;
				float y = iconPositions[i * 4 + 1] + rowHeight - height;
				String flag = dayTexts[i].substring(
						dayTexts[i].length() - 1, dayTexts[i].length());
				// Y, D, S and P select the menstruation, risk, safe and ovulation icons; N or any
				// other letter draws nothing.
				if (flag.equals("Y")) {
					canvas.drawBitmap(mcIcon, x, y, paint);
				} else if (flag.equals("D")) {
					canvas.drawBitmap(unsafeIcon, x, y, paint);
				} else if (flag.equals("S")) {
					canvas.drawBitmap(safeIcon, x, y, paint);
				} else if (flag.equals("P")) {
					canvas.drawBitmap(ovulateIcon, x, y, paint);
				}
			}
		}
	}

	public Calendar getClickTime() {
		return clickTime;
	}

	public int getLineNum() {
		return rowCount;
	}

	public DateClickListener getOnDateClick() {
		return dateClickListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			selectCell(selectedCol, selectedRow - 1);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			selectCell(selectedCol, selectedRow + 1);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			selectCell(selectedCol - 1, selectedRow);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			selectCell(selectedCol + 1, selectedRow);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The grid keeps the full width but a fixed height of 280 dp, whatever h is.
		layoutGrid(0, 0, w, (int) (280 * density));
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of each gesture coming to this view, which the detector
		// needs to see the up that follows a down.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public void setCalendar(Calendar calendar) {
		// Clones so later changes to the caller's Calendar do not affect the view.
		this.calendar = (Calendar) calendar.clone();
		this.clickTime = (Calendar) calendar.clone();

		// 42 covers six rows of seven cells.
		dayTexts = new String[42];
		weekdayNames = new String[7];

		updateLayout();
		int height = getHeight();
		// Before measurement getWidth() is 0; onSizeChanged lays out again with the real width.
		layoutGrid(0, 0, getWidth(), (int) (280 * density));
	}

	public void setOnDateClick(DateClickListener listener) {
		dateClickListener = listener;
	}

	protected void setPaint(Paint paint) {
		paint.setColor(Color.parseColor("#ee7389"));
		paint.setTextSize(18 * density);
		paint.setAntiAlias(true);
	}

	public void setSelected(Calendar calendar) {
		// Keeps the existing arrays and calls onSizeChanged itself so the new month's rowCount
		// reaches the layout at once.
		this.clickTime = (Calendar) calendar.clone();
		this.calendar = (Calendar) calendar.clone();
		updateLayout();
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		invalidate();
	}

}
