/*
 * Runs a group calendar screen with a month grid, a floating title bar and a week strip, and a
 * group info area that changes with the group's state. onCreate reads the group id from the
 * intent, starts loading the group info, builds the views and registers a broadcast receiver. Date
 * changes go through changeMonth or changeWeek. Each one stores a clone of the date in
 * currentDate, updates the header, syncs the other calendar view and refreshes the group view.
 * currentDate and firstDayOfWeek must be set before the week flipper is built, because every week
 * view reads both. The sizes that measureLayout fills in gate setBlurBackground.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.groupcalendar.loader.DayCache;
import com.sollerix.coco.groupcalendar.loader.FlagLoader;
import com.sollerix.coco.nd.AnimatedViewFlipper;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.nd.OnDayChangedListener;
import com.sollerix.coco.g.GroupClickPrefs;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.utils.AnimUtils;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.UriPathUtils;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCalendarViewActivity extends BaseActivity {
	public static final String sdcardPath = Environment
			.getExternalStorageDirectory().getPath();
	private static String logTag = "GroupCalendarView";
	/**
	 * Group id from the intent extra "id". It is passed to the group view, the week views, the
	 * message status store, the day cache and the join-by-code task.
	 */
	long calendarId;
	com.sollerix.android.calendar365.messagebox.MessageStatus messageBox;
	/**
	 * Holds a Calendar DAY_OF_WEEK constant, either MONDAY or SUNDAY. Every loop that walks back
	 * to the start of a week stops on this value.
	 */
	private int firstDayOfWeek;
	private TextView monthTimeText;
	private TextView floatTimeText;
	private View monthBackToday;
	private View floatBackToday;
	private TextView messageCountText;
	LinearLayout floatView;
	View floatMonthTitle;
	RelativeLayout floatDayAfterLayout;
	TextView dayAfterText;
	/**
	 * When true, a back press returns RESULT_OK to the caller. A false value from the intent ends
	 * the screen in onCreate.
	 */
	boolean isFromCreate = false;
	boolean searchGuide = true;
	/**
	 * barHeight, contentWidth and floatTitleHeight stay 0 until measureLayout runs. They give the
	 * crop offsets used in setBlurBackground.
	 */
	int barHeight;
	int contentWidth;
	private int floatTitleHeight;
	private int weekRowHeight;
	
	GroupView groupView;
	GroupMonthView monthView;
	AnimatedViewFlipper weekFlipper;

	private View floatJoinLinear;
	TextView floatJoinBtn;
	View groupDetailView;
	RelativeLayout groupMessageRel;
	ImageView groupMessageIcon;
	TextView groupJoinText;

	/**
	 * Both bitmaps are recycled and cleared in onDestroy if they are set.
	 */
	Bitmap topBlurBitmap;
	Bitmap bottomBlurBitmap;
	BlurBGLayout bgLayout;

	ProgressDialog progressDialog;

	Context context;

	/**
	 * The selected day, shared by the month view, the week view, the header and the group view.
	 * Callers store a clone, so later changes to their Calendar don't move the selection.
	 */
	Calendar currentDate;
	GroupCalendarReceiver updateReceiver = new GroupCalendarReceiver(this);
	/**
	 * Set only after registerReceiver succeeds. onDestroy unregisters only when this is true.
	 */
	private boolean receiverRegistered;
	EventDetail groupInfo;

	
    /**
     * A stored value of 0, or no value at all, gives MONDAY. Any other stored value gives SUNDAY.
     */
    private int getFirstDayType(Context context){
    	SharedPreferences firstDayPrefs=context.getSharedPreferences("first_day",MODE_PRIVATE);
    	int kind = firstDayPrefs.getInt("first_day", 0);
    	return kind == 0 ? Calendar.MONDAY : Calendar.SUNDAY;
    }
    
    /**
     * A first of 2 equals Calendar.MONDAY, so it picks the Monday-first labels. Any other value
     * picks Sunday-first labels. Each of the seven labels has weight 0.1, so they share the row
     * equally.
     */
    private void initWeekTitles(int first){
    	LinearLayout weekLayout = (LinearLayout) findViewById(R.id.group_weeks);
    	// Clearing first stops a repeat call from adding a second set of seven labels.
    	weekLayout.removeAllViews();
    	String[] title = first == 2 ? 
    			new String[]{"一","二","三","四","五","六","日"} : 
    				new String[]{"日","一","二","三","四","五","六"};
    	for(int i = 0; i < 7; i++) {
    		TextView text = new TextView(this);
    		text.setIncludeFontPadding(false);
    		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		param.weight = 0.1f;
    		text.setTextSize(9.78f);
    		text.setText(title[i]);
    		text.setTextColor(Color.parseColor("#7fffffff"));
    		text.setLayoutParams(param);
    		text.setGravity(Gravity.CENTER);
    		weekLayout.addView(text);
    	}
    }

	/**
	 * Does nothing when data is null or the start time is missing or 0. When the group view is at
	 * its top, the month view is showing, so the month changes. Otherwise the week changes with a
	 * data refresh and no animation. The visible view is then redrawn.
	 */
	private void applyIntentDate(Intent data) {
		if (data != null) {
			long time = data.getLongExtra("RESULT_DATA_STARTTIME", 0);
			if (time != 0) {
				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(time);
				if (groupView.isAtTop()) {
					changeMonth(date, false);
					monthView.getCurrentView().invalidate();
				} else {
					changeWeek(date, true, false);
					WeekView weekView = (WeekView) weekFlipper
							.getCurrentView();
					weekView.redraw();
				}
			}
		}
	}

	/**
	 * Every listener is built during field initialisation with this activity, so each one can
	 * reach the activity's fields and methods.
	 */
	View.OnClickListener backClick = new CloseClickListener2(this);

	View.OnClickListener joinClick = new FloatJoinClickListener(this);

	View.OnClickListener addScheduleClick = new ManageClickListener(this); 

	View.OnClickListener groupListClick = new GroupScheduleListClickListener(this);

	OnDateChangedListener weekDateChange = new WeekDateChangeListener(this); 

	GroupScrollListener scrollListener = new ScrollCallbackAdapter(this);

	OnDayChangedListener monthDateChanged = new MonthDateChangeListener(this);

	View.OnClickListener todayClick = new TodayClickListener2(this);

	View.OnClickListener titleClick = new DatePickerClickListener(this);

	/**
	 * 从背景图中裁出浮动标题栏和周视图的暗色背景
	 */
	@SuppressWarnings("deprecation")
	void setBlurBackground(Bitmap src) {
		// floatTitleHeight is 0 until measureLayout has run. Returning here leaves the backgrounds
		// unchanged until the layout has been measured.
		if (floatTitleHeight == 0)
			return;
		if (src == null)
			return;
		try {
			// Crops a full-width strip just below the bar. For example, with barHeight 100 and
			// floatTitleHeight 120, the top strip covers rows 100 to 219 and the week strip starts
			// at row 220. A region outside src makes createBitmap throw, and the catch below
			// absorbs it.
			Bitmap topBitmap = Bitmap.createBitmap(src, 0, barHeight,
					contentWidth, floatTitleHeight);
			Canvas c = new Canvas(topBitmap);
			// Paints a translucent black over the crop so white text stays readable on it.
			c.drawColor(Color.parseColor("#b1000000"));
			floatMonthTitle
					.setBackgroundDrawable(new BitmapDrawable(getResources(),
							topBitmap));
			Bitmap bottomBitmap = Bitmap.createBitmap(src, 0, barHeight
					+ floatTitleHeight, contentWidth, weekRowHeight);
			Canvas canvas = new Canvas(bottomBitmap);
			canvas.drawColor(Color.parseColor("#b1000000"));
			weekFlipper.setBackgroundDrawable(new BitmapDrawable(
					getResources(), bottomBitmap));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the count is -1, the note string decides the layout. "none" hides both add buttons and
	 * the message area and shows the join text. "approval" and "code" both show the floating join
	 * bar and hide the detail view. Counts 1, 2 and 3 all hide the join controls and show the
	 * detail view. Count 365 sets the join text from getAllDay and may show the welcome dialog.
	 * Any other count leaves visibility as it is. Every branch then loads the background and sets
	 * the title.
	 */
	void showGroupInfo(EventDetail detail) {
		// update UI
		if (detail.getCount() == -1) {
			if (detail.getNote().equals("none")) {
				MobclickAgent.onEvent(GroupCalendarViewActivity.this,
						"600_GroupCalendarViewActivity_pulic_PV");
				findViewById(R.id.month_add_schedule).setVisibility(View.GONE);
				findViewById(R.id.float_group_add_schedule).setVisibility(
						View.GONE);
				groupMessageRel.setVisibility(View.GONE);
				groupJoinText.setVisibility(View.VISIBLE);

				groupJoinText.setOnClickListener(new JoinGroupClickListener(this));
			} else if (detail.getNote().equals("approval")) {
				floatJoinLinear.setVisibility(View.VISIBLE);
				groupDetailView.setVisibility(View.INVISIBLE);
				MobclickAgent.onEvent(GroupCalendarViewActivity.this,
						"600_GroupCalendarViewActivity_not_pulic_PV");
			} else if (detail.getNote().equals("code")) {
				floatJoinLinear.setVisibility(View.VISIBLE);
				groupDetailView.setVisibility(View.INVISIBLE);
				MobclickAgent.onEvent(GroupCalendarViewActivity.this,
						"600_GroupCalendarViewActivity_not_pulic_PV");
			}
		} else {
			if (detail.getCount() == 1) {
				floatJoinLinear.setVisibility(View.GONE);
				floatJoinBtn.setVisibility(View.GONE);
				groupDetailView.setVisibility(View.VISIBLE);
			} else if (detail.getCount() == 2) {
				floatJoinLinear.setVisibility(View.GONE);
				floatJoinBtn.setVisibility(View.GONE);
				groupDetailView.setVisibility(View.VISIBLE);
			} else if (detail.getCount() == 3) {
				floatJoinLinear.setVisibility(View.GONE);
				floatJoinBtn.setVisibility(View.GONE);
				groupDetailView.setVisibility(View.VISIBLE);
			} else if (detail.getCount() == 365) {
				if (detail.getAllDay()) {
					groupJoinText.setVisibility(View.GONE);
				} else {
					groupJoinText.setVisibility(View.VISIBLE);
					groupJoinText
							.setOnClickListener(new JoinGroupButtonClickListener(this));
				}
				showWelcomeDialog();
			}
		}
		loadBackground(detail.getShareUrl());
		if (!com.funambol.util.v.a(detail.getTitle())) {
			// Titles longer than seven characters are cut. A ten-character title shows its first
			// seven characters followed by "...".
			if (detail.getTitle().length() > 7) {
				((TextView) findViewById(R.id.title_text)).setText(detail
						.getTitle().substring(0, 7)
						+ "...");
			} else {
				((TextView) findViewById(R.id.title_text)).setText(detail
						.getTitle());
			}
		}
	}

	/**
	 * The message becomes the dialog title. The EditText is handed to the positive-button
	 * listener, which reads the entered code from it.
	 */
	void showPasswordDialog(String message) {
		LayoutInflater factory = LayoutInflater.from(this);
		View layout = factory.inflate(
				R.layout.group_calendar_pwd, null);
		final EditText editText = (EditText) layout.findViewById(R.id.edit);
		editText.setHint(null);
		new AlertDialogBuilder(this)
				.setTitle(message)
				.setView(layout)
				.setPositiveButton(R.string.ok, new JoinCodeClickListener(this, editText))
				.setNegativeButton(R.string.cancel, new NoOpGroupClickListener(this))
				.create().show();
	}

	/**
	 * Reads the old selection before currentDate is overwritten. In the same month only the
	 * selection moves. Otherwise the month view slides forward or back, depending on whether cal
	 * is after the old selection, and updateList is passed on to the slide.
	 */
	final void changeMonth(Calendar cal, boolean updateList) {
		StatReporter.recordEventAsync(this, 20021, "");
		Calendar current = monthView.getCurrentView().getSelected();
		Log.i(logTag, "month from " + current.getTime().toString() + " to "
				+ cal.getTime().toString());
		currentDate = (Calendar) cal.clone();
		updateHeader();
		syncWeekView();
		refreshGroupView();
		if (CalendarUtils.isSameMonth(current, cal)) {
			syncMonthView();
		} else {
			if (cal.after(current))
				monthView.slideToNextDate(cal, updateList);
			else
				monthView.slideToPreviousDate(cal, updateList);
		}
	}

	/**
	 * Unlike changeMonth, this method refreshes the group view only when refreshData is true.
	 */
	final void changeWeek(Calendar cal, boolean refreshData, boolean animation) {
		StatReporter.recordEventAsync(this, 20021, "");

		WeekView current = (WeekView) weekFlipper.getCurrentView();
		WeekView next = (WeekView) weekFlipper.getNextView();
		// Keeps the previous selection. It decides the animation direction after the field
		// currentDate has been overwritten.
		Calendar previousDate = current.getSelectedDate();

		Log.i(logTag, "week from " + previousDate.getTime().toString() + " to "
				+ cal.getTime().toString() + " updateList:" + refreshData);
		this.currentDate = (Calendar) cal.clone();
		updateHeader();
		syncMonthView();
		// A date inside the week already shown only moves the selection and does not flip the
		// view.
		if (current.isInCurrentWeek(cal)) {
			current.setSelected(cal);
			if (refreshData)
				refreshGroupView();
		} else {
			Calendar weekStart = (Calendar) cal.clone();
			// This walks back at most six days to the configured first day of the week. For
			// example, a Thursday with a Monday start steps back three days.
			while (weekStart.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
				weekStart.add(Calendar.DATE, -1);
			}

			// The hidden view gets the new week before the flip. The two week views swap roles on
			// each flip, so the view shown after the flip is the one set here.
			next.setDateRange(weekStart, cal);
			if (animation) {
				if (cal.after(previousDate)) {
					weekFlipper.setInAnimation(AnimUtils.next_in);
					weekFlipper.setOutAnimation(AnimUtils.next_out);
				} else {
					weekFlipper.setInAnimation(AnimUtils.prev_in);
					weekFlipper.setOutAnimation(AnimUtils.prev_out);
				}

				// The refresh of the group view happens in the runnable after the animation.
				// The non-animated flip below refreshes it at once.
				weekFlipper
						.showNextWithCallback(new ScrollToTodayRunnable(this,refreshData));
			} else {
				weekFlipper.showNext();
				if (refreshData)
					refreshGroupView();
			}
		}
	}

	/**
	 * Compares year, month and day only, so the time of day has no effect.
	 */
	private boolean isToday(Calendar currentDate) {
		Calendar today = Calendar.getInstance();
		return currentDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& currentDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& currentDate.get(Calendar.DAY_OF_MONTH) == today
						.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The image loads asynchronously. BackgroundLoadListener receives the result after this call
	 * has returned.
	 */
	final void loadBackground(String uri) {
		ImageLoader.getInstance().loadImage(uri, new BackgroundLoadListener(this));
	}

	/**
	 * The crop screen's result comes back in onActivityResult as request 103.
	 */
	private void startBgCrop(String path) {
		Intent intent = new Intent(this, GroupBgCrop.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, 103);
	}

	private void initViews() {
		groupMessageRel = (RelativeLayout) findViewById(R.id.group_message_rel);

		groupJoinText = (TextView) findViewById(R.id.group_join_text);
		floatJoinLinear = findViewById(R.id.float_join_linear);
		floatJoinBtn = (TextView) findViewById(R.id.float_join_btn);
		// Setting a null listener still marks the bar clickable, so taps on it are used up and
		// don't reach views underneath.
		floatJoinLinear.setOnClickListener(null);
		floatJoinBtn.setOnClickListener(joinClick);
	}

	/**
	 * Uses the context field, which onCreate assigns, so this must not run before onCreate.
	 */
	final void showAdminDialog() {
		new AlertDialogBuilder(context)
				.setTitle("消息提醒")
				.setMessage("申请成为管理员后，就可以创建日程啦！")
				.setPositiveButton("申请管理员", new ApplyManagerClickListener(this))
						.setNegativeButton("忽略", new IgnoreClickListener(this))
						.create().show();
	}

	final void refreshGroup() {
		new ApplyToManagerTask(GroupCalendarViewActivity.this, this)
		.setMessageRes(R.string.please_wait).execute();
	}

	/**
	 * getHeight and getWidth return 0 before a layout pass, so this must run after layout. The
	 * info height is the group view's height minus the floating view's height.
	 */
	final void measureLayout() {
		barHeight = findViewById(R.id.bar_layout).getHeight();
		floatTitleHeight = floatMonthTitle.getHeight();
		contentWidth = floatMonthTitle.getWidth();
		groupView.updateSpacer();
		groupView.setInfoHeight(groupView.getHeight() - floatView.getHeight());
	}

	/**
	 * weekFlipper is assigned before createWeekView runs, because each week view receives it. Both
	 * the flipper and the floating title start invisible.
	 */
	private void initWeekFlipper() {
		weekFlipper = new AnimatedViewFlipper(this);
		weekFlipper.setBackgroundColor(Color.TRANSPARENT);// 透明背景
		weekFlipper.addChildView(createWeekView());
		weekFlipper.addChildView(createWeekView());
		weekRowHeight = DisplayUtils.getMonthCellHeight(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, weekRowHeight);
		floatView.addView(weekFlipper, params);
		floatMonthTitle.setVisibility(View.INVISIBLE);
		weekFlipper.setVisibility(View.INVISIBLE);
	}

	/**
	 * Moves the month view's selection to the shared date without any slide.
	 */
	final void syncMonthView() {
		monthView.setSelectedDate(currentDate);
	}

	/**
	 * Rewrites the visible week view in place, with no flip. This suits changeMonth, which does
	 * not animate the week strip.
	 */
	final void syncWeekView() {
		WeekView weekView = (WeekView) weekFlipper.getCurrentView();
		if (weekView.isInCurrentWeek(currentDate)) {
			weekView.setSelected(currentDate);
		} else {
			Calendar sunDay = (Calendar) currentDate.clone();
			// Steps back one day at a time until the first day of the week. Thursday with a Monday
			// start takes three steps, and a start day takes none.
			while (sunDay.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek)
				sunDay.add(Calendar.DATE, -1);
			weekView.setDateRange(sunDay, currentDate);
		}
	}

	/**
	 * When the user is logged in, the join is tracked and the join task runs. Otherwise the login
	 * screen opens with request 2, and a RESULT_OK from it calls this method again.
	 */
	final void joinGroup() {
		if (com.sollerix.coco.entities.LoginHelper.isLoggedIn(context)) {
			try {
				JSONObject eventProperty = new JSONObject();
				eventProperty.put("desc", "加入热门群组已登录");
				ZhugeSDK.getInstance().track(
						GroupCalendarViewActivity.this, "600_user_热门群组",
						eventProperty);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new JoinPublicGroupTask(GroupCalendarViewActivity.this, context)
					.setDialogEnabled(true).setTitleRes(R.string.waiting)
					.setMessageRes(R.string.operating).execute();
		} else {
			try {
				JSONObject eventProperty = new JSONObject();
				eventProperty.put("desc", "加入热门群组未登录");
				ZhugeSDK.getInstance().track(
						GroupCalendarViewActivity.this, "600_user_热门群组",
						eventProperty);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.putExtra("hint", "加入群组需要先登录哦");
			intent.putExtra("zhuge_desc", "600_user_热门群组");
			intent.setClass(context, LoginPromoteActivity.class);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * The flag is set right after the dialog is shown. The dialog therefore appears once per
	 * stored preference, whether or not its button is tapped. A touch outside the dialog does not
	 * close it.
	 */
	private void showWelcomeDialog() {

		GroupClickPrefs prefs = new GroupClickPrefs(context);
		if (!prefs.getFirstClickWelcomeDialog()) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(
					R.layout.group_welcome_to365, null);
			LinearLayout welcomeButton = (LinearLayout) dialogView
					.findViewById(R.id.group_welcome_btn);

			final Dialog dialog = new Dialog(context, R.style.citys_Dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(dialogView);
			dialog.show();

			welcomeButton.setOnClickListener(new PreviewDialogClickListener(this,dialog, prefs));
			prefs.setFirstClickWelcomeDialog(true);
		}
	}

	/**
	 * Reads currentDate and firstDayOfWeek, so both must be set before the first call. The range
	 * runs from the start of the week to the current day, and that day becomes the selection.
	 */
	public View createWeekView() {
		final WeekView week = new WeekView(this, weekFlipper,
				DisplayUtils.getMonthCellHeight(this));
		week.setCalendarID(calendarId);
		week.setBackgroundColor(Color.TRANSPARENT);
		Calendar current = (Calendar) currentDate.clone();
		Calendar sunday = (Calendar) current.clone();
		while (sunday.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek)
			sunday.add(Calendar.DATE, -1);
		week.setDateRange(sunday, current);
		week.setOnDateChange(weekDateChange);

		return week;
	}

	/**
	 * MONTH counts from 0, so index 2 becomes 3 and is padded to "03". The two back-to-today
	 * buttons are hidden only when the selected day is today.
	 */
	public void updateHeader() {
		int year = currentDate.get(Calendar.YEAR);
		int month = currentDate.get(Calendar.MONTH) + 1;
		floatTimeText.setText(year + "." + (month < 10 ? "0" + month : month));
		monthTimeText.setText(floatTimeText.getText());
		if (isToday(currentDate)) {
			floatBackToday.setVisibility(View.INVISIBLE);
			monthBackToday.setVisibility(View.INVISIBLE);
		} else {
			floatBackToday.setVisibility(View.VISIBLE);
			monthBackToday.setVisibility(View.VISIBLE);
		}
		Calendar today = Calendar.getInstance();
		// When the selected day is today, the relative day label is hidden and the method returns
		// early. Any other day gets its relative label followed by the weekday name.
		if (!CalendarUtils.isSameDay(today, currentDate)) {
		} else {
			dayAfterText.setVisibility(View.INVISIBLE);
			return;
		}
		String weekDay = DateUtils.getWeekdayName(currentDate.get(Calendar.DAY_OF_WEEK));
		dayAfterText.setText(CalendarUtils.getRelativeDayLabel(context, currentDate) + " "
				+ weekDay);
		dayAfterText.setVisibility(View.VISIBLE);
	}

	/**
	 * Pushes the shared date into the group view so it shows that day's data.
	 */
	public void refreshGroupView() {
		groupView.setDate(currentDate);
	}

	/**
	 * Returning true for a second finger's down event keeps it from ever reaching child views, so
	 * multi-finger gestures are ignored.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 3 and 6 handle results the same way. A RESULT_OK jumps to the returned date,
		// and a result code of 10 reloads the group info.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				joinGroup();
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				applyIntentDate(data);
			}
			if (resultCode == 10) {
				// On HONEYCOMB and later, AsyncTask runs tasks one at a time by default. The
				// thread pool executor lets this load run alongside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new GroupInfoLoadTask(GroupCalendarViewActivity.this)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new GroupInfoLoadTask(GroupCalendarViewActivity.this)
							.execute();
				}
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new GroupInfoLoadTask(GroupCalendarViewActivity.this)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new GroupInfoLoadTask(GroupCalendarViewActivity.this)
							.execute();
				}
				// The caches are cleared before the views reload, so the reloads fetch fresh data
				// for this calendar rather than cached days and flags.
				DayCache.getInstance().invalidate(calendarId);
				FlagLoader.getInstance().clearCache();
				refreshGroupView();
				WeekView week = (WeekView) weekFlipper.getCurrentView();
				week.reloadEvents();
				monthView.getCurrentView().reloadData();
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				// Uses the joinCode field, which must already hold the entered code.
				new JoinByCodeTask(GroupCalendarViewActivity.this,
						GroupCalendarViewActivity.this,calendarId,joinCode).execute();
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				applyIntentDate(data);
			}
			if (resultCode == 10) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new GroupInfoLoadTask(GroupCalendarViewActivity.this)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new GroupInfoLoadTask(GroupCalendarViewActivity.this)
							.execute();
				}
			}
			break;
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				startBgCrop("file://" + bgPath);
			}
			break;
		case 101:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				// Resolves the picked content Uri to a file path before handing it to the crop
				// screen.
				String pickedPath = UriPathUtils.getPath(this, uri);
				startBgCrop("file://" + pickedPath);
			}
			break;
		case 103:
			if (resultCode == Activity.RESULT_OK) {
				// The upload task reads the cropped image path from this field.
				cropPath = data.getStringExtra("path");
				new BackgroundUploadTask(this, context).execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the shared day and flag caches so that data cached by an earlier screen is not
		// reused for this group.
		DayCache.getInstance().clearCache();
		FlagLoader.getInstance().clearCache();
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives Long.MIN_VALUE. Only an id of exactly 0 ends the screen below.
			calendarId = intent.getLongExtra("id", Long.MIN_VALUE);
			// A false isFromCreate extra finishes the activity before any view is created.
			if (intent.hasExtra("isFromCreate")) {
				isFromCreate = intent.getBooleanExtra("isFromCreate", false);
				if (isFromCreate == false) {
					finish();
					return;
				}
			}
			if (intent.hasExtra("search_guide")) {
				searchGuide = intent.getBooleanExtra("search_guide", false);
			}
		}
		Log.d(logTag, "calendarID : " + calendarId + "--" + isFromCreate);
		if (calendarId == 0) {
			finish();
			return;
		} else {
			// The group info load starts before the content view is set. Its result arrives later,
			// after the views below exist.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new GroupInfoLoadTask(this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new GroupInfoLoadTask(this).execute();
			}
		}

		setContentView(R.layout.group_calendar_layout);
		bgLayout = (BlurBGLayout) findViewById(R.id.bg_layout);

		monthTimeText = (TextView) findViewById(R.id.month_time_text);
		floatTimeText = (TextView) findViewById(R.id.float_time_text);
		floatTimeText.setOnClickListener(titleClick);
		monthTimeText.setOnClickListener(titleClick);
		groupMessageIcon = (ImageView) findViewById(R.id.group_message);
		groupMessageIcon.setOnClickListener(new DynamicListClickListener(this));
    	messageBox = new com.sollerix.android.calendar365.messagebox.MessageStatus(this);
    	// The stored status for this calendar decides whether the message icon appears. onDestroy
    	// resets that status to false.
    	if(messageBox.getStatus(calendarId)){
    		groupMessageIcon.setVisibility(View.VISIBLE);
    	} else {
    		groupMessageIcon.setVisibility(View.GONE);
    	}
    	// Assumes the icon's drawable in the layout is an AnimationDrawable. Any other drawable
    	// type makes this cast throw.
    	final AnimationDrawable animationDrawable = (AnimationDrawable) groupMessageIcon.getDrawable(); 
    	animationDrawable.start();

		groupDetailView = findViewById(R.id.group_detail);
    	groupDetailView.setOnClickListener(new GroupInfoClickListener(this));
		messageCountText = (TextView) findViewById(R.id.message_count);

		findViewById(R.id.back).setOnClickListener(backClick);

		// firstDayOfWeek starts as MONDAY and is replaced below with the stored preference.
		currentDate = Calendar.getInstance();
		firstDayOfWeek = Calendar.MONDAY;

		groupView = (GroupView) findViewById(R.id.group_view);
		groupView.setCalendarID(calendarId);
		groupView.setOnScrollChangedListener(scrollListener);

		floatDayAfterLayout = (RelativeLayout) findViewById(R.id.float_day_after_layout);
		dayAfterText = (TextView) findViewById(R.id.day_after_text);
		monthView = (GroupMonthView) groupView.findViewById(R.id.group_month_view);
		monthView.setParent(groupView);
		// This must run before initWeekTitles and initWeekFlipper, which both read the stored
		// first day.
		firstDayOfWeek = getFirstDayType(this);
		monthView.setFirstDayType(firstDayOfWeek);

		initWeekTitles(firstDayOfWeek);
		groupView.setWeekStart(this, firstDayOfWeek);
		monthView.setOnDateChangedListener(monthDateChanged);

		floatView = (LinearLayout) findViewById(R.id.group_float_view);
		floatMonthTitle = findViewById(R.id.float_month_title);
		floatMonthTitle.setOnClickListener(new EmptyClickListener(this));

		monthBackToday = findViewById(R.id.month_back_today);
		floatBackToday = findViewById(R.id.float_back_today);

		floatBackToday.setOnClickListener(todayClick);
		monthBackToday.setOnClickListener(todayClick);

		initWeekFlipper();

		// The listener runs once the floating view has been laid out, which is when real sizes
		// become available for measuring.
		floatView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewLayoutListener(this));

		findViewById(R.id.month_add_schedule).setOnClickListener(addScheduleClick);
		findViewById(R.id.float_group_add_schedule).setOnClickListener(addScheduleClick);
		findViewById(R.id.month_group_list).setOnClickListener(groupListClick);
		findViewById(R.id.float_group_list).setOnClickListener(groupListClick);

		// Runs after the header views and dayAfterText have been found, because updateHeader
		// writes to them.
		updateHeader();

		initViews();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.coco.action.group.cal.bg.update");
		filter.addAction("com.coco.action.group.schedule.update");
		filter.addAction("coco.action.firstday.change");
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction("com.coco.action.group.detail.update");
		filter.addAction(Intent.ACTION_TIME_TICK);
		// The receiver listens for clock ticks, time and date changes, time zone changes and the
		// app's own broadcasts.
		registerReceiver(updateReceiver, filter);
		receiverRegistered = true;

	}

	@Override
	protected void onDestroy() {
		// onCreate may finish early without registering the receiver
		if (updateReceiver != null && receiverRegistered) {
			unregisterReceiver(updateReceiver);
			receiverRegistered = false;
		}
		// Clears the message status for this calendar when the screen is destroyed.
		com.sollerix.android.calendar365.messagebox.MessageStatus status = new com.sollerix.android.calendar365.messagebox.MessageStatus(this);
		status.setStatus(calendarId,false);
		if (topBlurBitmap != null) {
			topBlurBitmap.recycle();
			topBlurBitmap = null;
		}
		if (bottomBlurBitmap != null) {
			bottomBlurBitmap.recycle();
			bottomBlurBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a key press is handled. When the screen was opened from
		// create, the caller also receives RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFromCreate) {
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * bgPath is read by request 100, cropPath is set by request 103, and joinCode is read by
	 * request 5.
	 */
	String bgPath;
	String cropPath;
	String applyMessage;
	String joinCode;

	@Override
	protected void onPause() {
		super.onPause();
		// The progress dialog is dismissed only when the activity is finishing, so its window does
		// not outlive the activity.
		if (this.isFinishing() && (progressDialog != null && progressDialog.isShowing()))
			progressDialog.dismiss();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
