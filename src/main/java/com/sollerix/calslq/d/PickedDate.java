package com.sollerix.calslq.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.coco.entities.LunarDate;

import java.util.Calendar;

/**
 * A wheel date picker shown in a dialog: one scrolling list each for year (1901-2048), month and
 * day, solar (calendarType 1) or lunar (0). month is 0-based. Each wheel has two blank rows at
 * both ends and shows three, and the row in the middle is the chosen one (the settle handlers put
 * the row they pick one below the top). OK commits the chosen date and tells the
 * OnDatePickedListener; Cancel tells cancelListener.
 */
public class PickedDate {
	static final int FIRST_YEAR = 1901;
	static final int LAST_YEAR = 2048;

	final Context context;
	boolean enabled = true;
	int calendarType;
	int year;
	int month;
	int day;
	int hour;
	int minute;
	int savedType;
	int savedYear;
	int savedMonth;
	int savedDay;
	OnDatePickedListener cancelListener;
	ConfirmListener confirmListener;
	DialogListener previewListener;
	private OnDatePickedListener pickedListener;
	Dialog dialog;
	int itemHeight;
	int itemWidth;
	int itemColor = Color.parseColor("#888888");
	/** Set by scroll events; the settle threads wait until it stays false for 100 ms. */
	volatile boolean scrolling;
	/** The scroll state of the wheel being moved (AbsListView.OnScrollListener.SCROLL_STATE_*). */
	volatile int state;
	int timeToggle;
	int timeIndex = -1;
	TextView timeView;
	private TextView typeView;
	private ListView yearWheel;
	private ListView monthWheel;
	private ListView dayWheel;

	/**
	 * @param type 1 solar, 0 lunar; month is 0-based; hour and minute -1 for a date without time
	 */
	public PickedDate(Context context, boolean lunarAllowed, int type, int year, int month, int day,
			int hour, int minute) {
		this.context = context;
		this.calendarType = type;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		itemWidth = (int) (90 * density);
		saveState();
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		this.pickedListener = listener;
	}

	public void attachDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/** Sets the date (and time, -1 for none) and tells the OnDatePickedListener. */
	public void setDate(int type, int year, int month, int day, int hour, int minute) {
		this.calendarType = type;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		if (pickedListener != null) {
			pickedListener.onDatePicked(this);
		}
	}

	/** The picker holds one time only, so the index is not looked at. */
	public void setTime(int index, int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	/** Keeps the date shown on the wheels as the one OK commits. */
	public void saveState() {
		savedType = calendarType;
		savedYear = year;
		savedMonth = month;
		savedDay = day;
	}

	public View createView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		typeView = new TextView(context);
		typeView.setGravity(Gravity.CENTER);
		typeView.setPadding(0, itemHeight / 4, 0, itemHeight / 4);
		typeView.setOnClickListener(new CalendarTypeClickListener(this));
		root.addView(typeView);
		timeView = new TextView(context);
		timeView.setGravity(Gravity.CENTER);
		timeView.setText("不设时间");
		timeView.setOnClickListener(new TimeToggleClickListener(this));
		timeView.setVisibility(hour == -1 ? View.GONE : View.VISIBLE);
		root.addView(timeView);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		yearWheel = createWheel(wheels);
		monthWheel = createWheel(wheels);
		dayWheel = createWheel(wheels);
		root.addView(wheels);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new CancelClickListener(this));
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new OkClickListener(this));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		refreshView();
		return root;
	}

	private ListView createWheel(LinearLayout parent) {
		ListView wheel = new ListView(context);
		wheel.setDivider(null);
		wheel.setVerticalScrollBarEnabled(false);
		wheel.setOnScrollListener(new DatePickerWheel(this));
		wheel.setOnTouchListener(new WheelTouchListener(this));
		parent.addView(wheel, new LinearLayout.LayoutParams(0, itemHeight * 3, 1));
		return wheel;
	}

	private static String[] withBlanks(String[] values) {
		String[] rows = new String[values.length + 4];
		rows[0] = rows[1] = rows[rows.length - 2] = rows[rows.length - 1] = "";
		System.arraycopy(values, 0, rows, 2, values.length);
		return rows;
	}

	private int daysInMonth() {
		if (calendarType == 0) {
			return LunarDate.monthDays(year, month + 1);
		}
		Calendar c = Calendar.getInstance();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Rebuilds the three wheels for calendarType and centres them on year, month and day. */
	public void refreshView() {
		if (yearWheel == null) {
			return;
		}
		typeView.setText(calendarType == 1 ? "公历（点击切换农历）" : "农历（点击切换公历）");
		String[] years = new String[LAST_YEAR - FIRST_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = (FIRST_YEAR + i) + "年";
		}
		String[] months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = calendarType == 1 ? (i + 1) + "月" : LunarDate.getMonthName(i + 1);
		}
		day = Math.min(Math.max(day, 1), daysInMonth());
		String[] days = new String[daysInMonth()];
		for (int i = 0; i < days.length; i++) {
			days[i] = calendarType == 1 ? (i + 1) + "日" : LunarDate.getDayName(i + 1);
		}
		setWheel(yearWheel, years, year - FIRST_YEAR);
		setWheel(monthWheel, months, month);
		setWheel(dayWheel, days, day - 1);
	}

	private void setWheel(ListView wheel, String[] values, int index) {
		wheel.setAdapter(new DateWheelAdapter(this, context, withBlanks(values)));
		// the chosen row (index + 2) is the middle of the three visible
		wheel.setSelection(index + 1);
		highlightItem(wheel, index + 2);
	}

	/** Marks the row at the position as the chosen one of its wheel. */
	public void highlightItem(View list, int position) {
		ListView wheel = (ListView) list;
		wheel.setTag(position);
		for (int i = 0; i < wheel.getChildCount(); i++) {
			View child = wheel.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(wheel.getFirstVisiblePosition() + i == position
						? Color.parseColor("#e85a71") : itemColor);
			}
		}
	}

	/** The row nearest the wheel's middle, never a blank one: where a wheel stopped, settled or not. */
	private static int chosen(ListView wheel) {
		Object tag = wheel.getTag();
		int row = tag instanceof Integer ? (Integer) tag : wheel.getFirstVisiblePosition() + 1;
		int distance = Integer.MAX_VALUE;
		for (int i = 0; i < wheel.getChildCount(); i++) {
			View child = wheel.getChildAt(i);
			int position = wheel.getFirstVisiblePosition() + i;
			int away = Math.abs(child.getTop() + child.getBottom() - wheel.getHeight());
			if (position > 1 && position < wheel.getCount() - 2 && away < distance) {
				row = position;
				distance = away;
			}
		}
		return row - 2;
	}

	/** Reads the chosen rows, after a wheel came to rest and at OK, and keeps them for OK. */
	public void onScrollSettled() {
		int newYear = FIRST_YEAR + chosen(yearWheel);
		int newMonth = chosen(monthWheel);
		day = chosen(dayWheel) + 1;
		if (newMonth != month || newYear != year) {
			year = newYear;
			month = newMonth;
			refreshView();
		}
		saveState();
	}
}
