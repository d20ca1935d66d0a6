/*
 * Draws one seven-day row of a week calendar: solar day numbers, lunar or festival labels, event
 * dots, rest/work-day marks, a ring around today and a highlight oval for the selected day.
 * Instances live in an AnimatedViewFlipper. A horizontal drag fills the flipper's next view with
 * the previous or following week through shiftWeek, and onDraw paints that neighbour beside this
 * one while viewStartX offsets the canvas. A fling, or a long enough drag, animates viewStartX to
 * the edge and then flips. Touches pass from onTouchEvent into a GestureDetector whose callbacks
 * drive the swipeState machine. setDateRange must run before drawing, because refresh fills the
 * label and position arrays that drawContent reads.
 */
package com.sollerix.coco.groupcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.helper.CalendarSyncHelper;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.nd.AnimatedViewFlipper;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.SlideAnimations;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class WeekView extends View {
	/**
	 * The minimum released drag, in pixels, that commits to a week change. onSizeChanged replaces
	 * it with one column width, and because it is static, every instance shares the last value
	 * set.
	 */
	private static int swipeThreshold = 16 * 2;
	/**
	 * With a slop of 0, any non-zero horizontal distance that exceeds the vertical distance leaves
	 * STATE_TOUCH.
	 */
	private static int swipeSlop = 0;
	private Handler handler;
	private int viewWidth;
	private int viewHeight;

	private static final int STATE_IDLE = 0;
	private static final int STATE_TOUCH = 1;
	/**
	 * Scroll states are single bits, so they are tested with masks such as swipeState &
	 * STATE_HORZ_SCROLL.
	 */
	private static final int STATE_VERT_SCROLL = 1 << 5;
	private static final int STATE_HORZ_SCROLL = 1 << 6;

	protected boolean isIdle = true;
	private int viewStartY;
	private int maxViewStartY;
	private int savedViewStartY;
	// 0 at rest, otherwise the sign of the horizontal scroll
	private int scrollDirection;

	Calendar weekStart;
	Calendar selectedDate;

	long calendarId;
	private int screenWidth;
	private Paint lunarPaint;
	/**
	 * These hold per-column text origins, computed by refresh for the seven days starting at
	 * weekStart.
	 */
	private float[] solarX;
	private float[] solarY;
	private float[] lunarX;
	private float[] lunarY;
	private String[] solarTexts;
	private String[] lunarTexts;
	/**
	 * Per-column event flags. refresh sets this to null, and while it is null no dots are drawn.
	 */
	Boolean[] dayHasEvent;
	private Paint solarPaint;
	private Paint dotPaint;
	private float[] dotX;
	private float[] dotY;
	private Paint fillPaint;
	private Paint strokePaint;
	protected Context context;
	private int rowHeight;
	private float density;
	/**
	 * Holds this view and its neighbour. getNextView returns the view that shiftWeek fills and
	 * onDraw paints beside this one.
	 */
	final AnimatedViewFlipper viewFlipper;
	private final GestureDetector gestureDetector;
	private final OutQuintInterpolator slideInterpolator;
	private float scrollAccumX;
	private float scrollAccumY;
	/**
	 * The distance still to travel in animateSwipe, used to scale the animation duration.
	 */
	float swipeRemaining = 0;
	private boolean scrollReset = false;
	/**
	 * Holds one of the STATE constants. It returns to idle when a swipe animation ends or a
	 * vertical fling arrives.
	 */
	int swipeState = STATE_IDLE;
	private boolean isScrolling = false;
	/**
	 * The horizontal drawing offset in pixels. A positive value shifts this week left and shows
	 * the following week coming in from the right.
	 */
	int viewStartX;
	Path clipPath = new Path();
	boolean isAnimating = false;
	/**
	 * When true, single taps leave the selected day unchanged.
	 */
	public boolean suppressTap = false;
	float radius;
	private Paint highlightPaint;
	/**
	 * Extra margin around selectionRect when the highlight oval is drawn. It is animated through
	 * openDatePicker.
	 */
	float highlightRadius = 0;
	/**
	 * The column (0..6) of the selected date within the shown week, or -1 before any selection.
	 */
	private int selectedDay = -1;
	/**
	 * The bounds of the selection circle, moved by animateSelection. It starts as an empty rect at
	 * the origin.
	 */
	RectF selectionRect = new RectF();
    private RectF circleRect = new RectF();
    private float[] statusX;
    private float[] statusY;
    /**
     * Holiday status per column from HolidayManager: 1 draws a rest-day mark and 2 draws a
     * work-day mark.
     */
    int[] specialDays;
	OnDateChangedListener dateChangeListener = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public WeekView(Context context, AnimatedViewFlipper viewFlipper,
			int rowHeight) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		radius = context.getResources().getDimensionPixelOffset(
				R.dimen.group_radius);
		this.rowHeight = rowHeight;
		this.context = context;
		this.viewFlipper = viewFlipper;
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					// onDown must return true for the detector to deliver the later scroll, fling
					// and tap callbacks.
					public boolean onDown(MotionEvent ev) {
						WeekView.this.handleDown(ev);
						return true;
					}

					@Override
					public boolean onFling(MotionEvent ev1, MotionEvent ev2,
							float velocityX, float velocityY) {
						WeekView.this.handleFling(ev1, ev2, velocityX,
								velocityY);
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent ev1, MotionEvent ev2,
							float distanceX, float distanceY) {
						WeekView.this.handleScroll(ev1, ev2, distanceX,
								distanceY);
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent ev) {
						
						if(!suppressTap)
							WeekView.this.handleTap(ev);
						return true;
						
					}

				});
		// With long press disabled, holding a finger down does not cancel the single-tap-up
		// callback.
		gestureDetector.setIsLongpressEnabled(false);
		slideInterpolator = new OutQuintInterpolator(this);
		init(context);
	}

	/**
	 * Animates viewStartX from fromX toward the edge through setViewStartX. When it ends, it
	 * resets both views, flips to the neighbour that shiftWeek filled, and reports the new current
	 * view's date to its listener. The target takes fromX's sign: in a 720-pixel view, a drag at
	 * 120 animates 120→720 with 600 pixels remaining, and a drag at −120 animates −120→−720.
	 */
	private View animateSwipe(final boolean left, float fromX, float toX,
			float velocityX) {
		MobclickAgent.onEvent(getContext(), "swipToChangeWeek");
		isAnimating = true;
		swipeRemaining = toX - Math.abs(fromX);
		if (fromX < 0)
			toX *= -1;
		// The property name "viewStartX" is resolved by the animator to setViewStartX(float).
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "viewStartX", new float[] { fromX, toX });
		anim.setDuration(SlideAnimations.computeDuration(swipeRemaining, Math.abs(toX),
				velocityX));
		anim.setInterpolator(slideInterpolator);
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				viewStartX = 0;
				swipeState = STATE_IDLE;
				reset();
				// flip and reset the view.
				WeekView view = (WeekView) viewFlipper.getNextView();
				view.viewStartX = 0;
				view.swipeState = STATE_IDLE;
				viewFlipper.showNext();
				WeekView current = (WeekView) viewFlipper.getCurrentView();
				// This is dereferenced without a null check, so every view in the flipper needs a
				// listener set before a swipe completes.
				current.dateChangeListener.onDateChanged(current.selectedDate, false);
				isAnimating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		anim.start();
		return null;
	}
	
	/**
	 * Slides the selection circle from column from to column to over 200 ms. Only the left edge
	 * moves; top and bottom are copied from the start cell, and the width is radius. With from =
	 * -1, getCellRect places the start half a column left of the first cell, so a first selection
	 * slides in from the left edge.
	 */
	private void animateSelection(int from, int to){
		
		RectF start = getCellRect(from);
		RectF end = getCellRect(to);
		final RectF back = new RectF(start);
		ValueAnimator highlight = ValueAnimator.ofFloat(start.left,end.left);
		highlight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				selectionRect.left = value;
				selectionRect.top = back.top;
				selectionRect.right = selectionRect.left + radius; 
				selectionRect.bottom = back.bottom;
				invalidate();
			}
		});
		highlight.setInterpolator(new AccelerateDecelerateInterpolator());
		highlight.setDuration(200);
		highlight.start();
		
	}

	/**
	 * Creates the paints and the seven-entry per-column arrays. lunarTexts stays null here and is
	 * only allocated by loadLunarLabels.
	 */
	private void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		selectedDay = -1;
		
		highlightPaint = new Paint();
		// Translucent white at about 30% alpha (0x4D of 0xFF), used for the highlight oval.
		highlightPaint.setColor(0x4DFFFFFF);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setAntiAlias(true);

		solarPaint = new Paint();
		solarPaint.setColor(Color.WHITE);
		solarPaint
				.setTextSize(getResources().getDimensionPixelSize(
						R.dimen.group_solor_size));
		solarPaint.setAntiAlias(true);

		

		strokePaint = new Paint();
		strokePaint.setStrokeWidth(0.5f * density);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		dotPaint = new Paint();
		dotPaint.setColor(Color.WHITE);
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);

		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		lunarPaint = new Paint();
		// The 0x7F alpha makes lunar labels about half as opaque as the solar numbers.
		lunarPaint.setColor(Color.parseColor("#7Fffffff"));
		lunarPaint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.group_lunar_size));
		lunarPaint.setAntiAlias(true);

		screenWidth = DisplayUtils.getScreenWidth(context);
		
		solarX = new float[7];
		solarY = new float[7];

		lunarX = new float[7];
		lunarY = new float[7];
		
		dotX = new float[7];
		dotY = new float[7];
		
		statusX = new float[7];
		statusY = new float[7];

		solarTexts = new String[7];		

	}

	/**
	 * The drawing order keeps labels on top: highlight oval first, then today's ring, solar and
	 * lunar text, the event dot, and finally the holiday mark.
	 */
	private void drawContent(Canvas canvas) {
		
		if(selectionRect != null){
			
			
			RectF back = new RectF();
			back.top = selectionRect.top - highlightRadius;
			back.left = selectionRect.left - highlightRadius;
			back.right = selectionRect.right + highlightRadius;
			back.bottom = selectionRect.bottom + highlightRadius;
			
			canvas.drawOval(back, highlightPaint);
			
		}

		for (int i = 0; i < 7; i++) {				
				
				
				// Today gets an outline ring only while it is not the selected column, because the
				// selection highlight already covers the selected day.
				if(isToday(i) && selectedDay != i){
					
					// The column centre: on a 720-pixel screen each column is about 102.9 px wide,
					// so column 2 centres at 257.1.
					float drawX = (screenWidth / 7f) * (i + 0.5f);
					float drawY = rowHeight * 0.5f;

					circleRect.left = drawX - radius / 2;
					circleRect.top = drawY - radius / 2;
					circleRect.right = circleRect.left + radius;
					circleRect.bottom = circleRect.top + radius;
					canvas.drawArc(circleRect, 0, 360, true, strokePaint);

				}
				
				canvas.drawText(solarTexts[i], solarX[i], solarY[i], solarPaint);
				canvas.drawText(lunarTexts[i], lunarX[i], lunarY[i], lunarPaint);
				if(dayHasEvent != null && dayHasEvent[i])
					canvas.drawCircle(dotX[i], dotY[i], 2.2f*density, dotPaint);

				
				if(specialDays != null){

					// Marks are drawn 10 dp below statusY, which refresh sets to 0, placing them
					// near the top-left of the column at 7 dp in.
					if(specialDays[i] == 1){
						Paint p = new Paint();
						p.setColor(0xFFF9912F);
						p.setTextSize((float) (9.78 * density));
						canvas.drawText("休", statusX[i], statusY[i] + 10*density, p);
					}
					if(specialDays[i] == 2){
						Paint p = new Paint();
						p.setColor(0xFF2BABEE);
						p.setTextSize((float) (9.78 * density));
						canvas.drawText("班", statusX[i], statusY[i] + 10*density, p);
					}
				}
		}
		
	}

	/**
	 * Each new touch enters STATE_TOUCH and clears scrolled, which tells ACTION_UP whether a fling
	 * has already handled the gesture.
	 */
	private void handleDown(MotionEvent ev) {
		swipeState = STATE_TOUCH;
		viewStartX = 0;
		scrolled = false;
		invalidate();
	}

	private boolean scrolled;

	/**
	 * The detector reports only per-event distances, so they are accumulated since the last
	 * ACTION_DOWN. The scrollReset flag set on down makes the first scroll start from zero.
	 */
	private void handleScroll(MotionEvent downEvent, MotionEvent currentEvent,
			float deltaX, float deltaY) {
		int dir;
		onScrollStart();
		if (scrollReset) {
			scrollAccumX = scrollAccumY = 0;
			scrollReset = false;
		}
		scrollAccumX += deltaX;
		scrollAccumY += deltaY;
		int fx = (int) scrollAccumX;
		int fy = (int) scrollAccumY;

		// Pick a state once we have leave the "touch slop".
		if (swipeState == STATE_TOUCH) {
			// The dominant axis decides the state. Horizontal movement past the slop enters
			// STATE_HORZ_SCROLL only when canSwipe returns false, and prepares the neighbour week
			// immediately. Otherwise a horizontal move stays in STATE_TOUCH, and a non-horizontal
			// one becomes vertical scroll, which this view does not act on.
			int ax = Math.abs(fx);
			int ay = Math.abs(fy);

			savedViewStartY = viewStartY;
			scrollDirection = 0;
			if (ax > ay) {
				if (ax > swipeSlop) {
					if (!canSwipe(fx)) {
						swipeState = STATE_HORZ_SCROLL;
						viewStartX = fx;
						shiftWeek(-viewStartX);
						return;
					}
				}
			} else {
				swipeState = STATE_VERT_SCROLL;
			}
			return;
		}

		// We are scrolling horizontally...
		if ((swipeState & STATE_HORZ_SCROLL) != 0) {
			// Once horizontal, viewStartX follows the accumulated distance. When the drag crosses
			// back over its start, the sign flips and the neighbour is rebuilt for the opposite
			// week.
			viewStartX = fx;
			if (fx != 0) {
				dir = fx > 0 ? 1 : -1;
				if (scrollDirection == 0)
					scrollDirection = dir;
				else if (dir != scrollDirection) {
					shiftWeek(-viewStartX);
					scrollDirection = dir;
				}
			}
			isScrolling = true;
			invalidate();
		} 
	}

	/**
	 * Loads the flipper's next view with this week shifted by one week, applied to both weekStart
	 * and selectedDate, then refreshes it. x > 0 gives the previous week, otherwise the following
	 * week. Returns true for the following week.
	 */
	private boolean shiftWeek(int x) {
		boolean right = true;
		WeekView view = (WeekView) viewFlipper.getNextView();
		view.weekStart = (Calendar) weekStart.clone();
		view.selectedDate = (Calendar) selectedDate.clone();
		if (x > 0) {
			right = false;
			view.weekStart.add(Calendar.WEEK_OF_YEAR, -1);
			view.selectedDate.add(Calendar.WEEK_OF_YEAR,-1);
		} else {
			view.weekStart.add(Calendar.WEEK_OF_YEAR, 1);
			view.selectedDate.add(Calendar.WEEK_OF_YEAR, 1);
		}
		refreshView(view);
		return right;
	}

	/**
	 * Maps the tap x to a column by scanning column right edges: on a 720-pixel screen, x = 300
	 * falls below the third edge (308.6) and selects column 2. Tapping the selected column does
	 * nothing. Otherwise selectedDate moves by the column difference (or is built from weekStart
	 * when null) and the highlight animates. Taps are ignored while isScrolling is set.
	 */
	private void handleTap(MotionEvent ev) {

		if (!isScrolling) {
			MobclickAgent.onEvent(getContext(), "tapWeekViewDayCell", "week");
			float x = ev.getX();
			float dayWidth = 1.0f * screenWidth / 7;
			int old = selectedDay;
			float start = dayWidth;
			for(int i = 0;i < 7;i++){
				if(x < start){
					if(i == old)
						break;
					if(selectedDate == null){
						selectedDate = (Calendar) weekStart.clone();
						selectedDate.add(Calendar.DATE,i);
					}else{
						selectedDate.add(Calendar.DATE,i - selectedDay);
					}
					selectedDay = i;
					animateSelection(old,selectedDay);
					if(dateChangeListener != null)
						dateChangeListener.onDateChanged(selectedDate, false);
					break;
				}
				start += dayWidth;
			}
			return;
		}
	}

	/**
	 * A fling in the horizontal state always completes the swipe, whatever its length, and the
	 * fling velocity shapes the duration. Setting scrolled stops ACTION_UP from starting a second
	 * animation.
	 */
	final void handleFling(MotionEvent downEvent, MotionEvent moveEvent,
			float velocityX, float velocityY) {
		onScrollStart();
		scrolled = true;
		if ((swipeState & STATE_HORZ_SCROLL) != 0) {
			boolean left = (int) moveEvent.getX() - (int) downEvent.getX() < 0;
			animateSwipe(left, viewStartX, viewWidth, velocityX);
		} else if ((swipeState & STATE_VERT_SCROLL) != 0) {
			swipeState = STATE_IDLE;
			viewStartX = 0;
			return;
		}

	}

	/**
	 * Called when a fling or scroll operation starts.
	 */
	final void onScrollStart() {
	}

	private void selectDate(Calendar date) {
		// Makes a copy of the selected date
		selectedDate = (Calendar) date.clone();
		int oldPos = selectedDay;
		// The column comes from the day-of-year difference. When the date falls in the next year
		// the difference is negative, and adding the year length wraps it: weekStart at day 363 of
		// a 365-day year and a date at day 2 give 2 − 363 + 365 = 4.
		selectedDay = date.get(Calendar.DAY_OF_YEAR) - weekStart.get(Calendar.DAY_OF_YEAR);
		if(selectedDay < 0)
			 selectedDay += weekStart.getActualMaximum(Calendar.DAY_OF_YEAR);
		if(oldPos != selectedDay)
			animateSelection(oldPos, selectedDay);

	}

	/**
	 * Moves a copy of weekStart one day in the direction of offset's sign and passes it to
	 * CalendarUtils.isYearInRange. offset must be non-zero; the only caller passes |offset| >
	 * swipeSlop.
	 */
	private boolean canSwipe(int offset) {
		Calendar test = (Calendar) weekStart.clone();
		test.add(Calendar.DAY_OF_MONTH, offset / Math.abs(offset));
		return CalendarUtils.isYearInRange(offset, test);
	}

	// Return the rect for the given day
	private RectF getCellRect(int day) {
		// A radius-sized square centred in the column and vertically in the row, with the same
		// geometry as today's ring in drawContent.
		RectF rect = new RectF();
		float drawX = (screenWidth / 7f) * (day + 0.5f);
		float drawY = rowHeight * 0.5f;
		rect.left = drawX - radius / 2;
		rect.top = drawY - radius / 2;
		rect.right = rect.left + radius;
		rect.bottom = rect.top + radius;
		return rect;
	}
	
	/**
	 * Compares year, month and day fields, so the time of day stored in weekStart does not matter.
	 */
	private boolean isToday(int day){
    	
    	Calendar today = Calendar.getInstance();
    	Calendar date = (Calendar) weekStart.clone();
    	date.add(Calendar.DATE,day);
    	return today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
    			&& today.get(Calendar.MONTH) == date.get(Calendar.MONTH)
    			&& today.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH);
    }

	/**
	 * Builds one label per column by walking solar and lunar counters forward together. A lunar
	 * date is converted once for weekStart, and lunarDay is then incremented, with a fresh
	 * conversion only when it passes the month length. Later rules override earlier ones: day
	 * name, or month name on lunar day 1 (prefixed for a leap month); then solar term, shujiu day
	 * or fu day; then lunar festival, or failing that a special solar day.
	 */
	private void loadLunarLabels() {

		lunarTexts = new String[7];
		HolidayManager holidayManager = new HolidayManager();
		Calendar day = (Calendar) weekStart.clone();
		int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		int weekDay = day.get(Calendar.DAY_OF_WEEK);

		LunarCalendar lunarCalendar = new LunarCalendar(getContext());
		LunarDate lunar = new LunarDate(day);
		int lunarDay = lunar.getDay();
		int lunarMonth = lunar.getMonth();
		int totalLunarDays = lunar.isLeap() ? LunarDate.getLeapMonthDays(lunar.getYear())
				: LunarDate.getMonthDays(lunar.getYear(), lunar.getMonth() + 1);

		for (int i = 0; i < 7; i++) {
			// lunar day of month
			
			lunarTexts[i] = "";
			String dayString;
			if (lunarDay == 1) {
				// day only advances at month changes, so it is moved to the current solar day
				// before converting.
				day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				LunarDate today = new LunarDate(day);
				dayString = today.isLeap() ? "闰" + today.toString() : today
						.toString();
			} else {
				dayString = LunarDate.getDayName(lunarDay);
			}
			// solar terms, shujiu and fu days
			int[] termDays = new int[] {
					lunarCalendar.getTermDay(day.get(Calendar.YEAR),
							2 * (day.get(Calendar.MONTH) + 1) - 2),
					lunarCalendar.getTermDay(day.get(Calendar.YEAR),
							2 * (day.get(Calendar.MONTH) + 1) - 1) };

			Map<Integer, String> shuJiuMap = lunarCalendar.getShuJiuDays(
					day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);

			Map<Integer, String> fuMap = lunarCalendar.getFuDays(
					day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);

			// The term indices 2m−2 and 2m−1 belong to solar month m; for example, month 3 uses 4
			// and 5.
			if (dayOfMonth == termDays[0] || dayOfMonth == termDays[1]) {
				String term = lunarCalendar.getDayLabel(day.get(Calendar.YEAR),
						day.get(Calendar.MONTH) + 1, dayOfMonth);
				if (term.length() > 1)
					dayString = term;
			} else if (shuJiuMap.containsKey(dayOfMonth)) {
				dayString = shuJiuMap.get(dayOfMonth);
			} else if (fuMap.containsKey(dayOfMonth)) {
				dayString = fuMap.get(dayOfMonth);
			}

			String lunarFestival = holidayManager.getLunarFestivalName(
					lunarMonth, lunarDay, totalLunarDays);

			// On the first day of solar month 1, the special-day name takes precedence over a
			// lunar festival.
			if (lunarFestival.length() > 1)
				if (day.get(Calendar.MONTH) + 1 == 1 && dayOfMonth == 1)
					dayString = holidayManager.getSpecialDayName(
							day.get(Calendar.MONTH), dayOfMonth,
							weekDay);
				else
					dayString = lunarFestival;
			else {
				String specialDay = holidayManager.getSpecialDayName(
						day.get(Calendar.MONTH), dayOfMonth, weekDay);
				if (specialDay.length() > 1)
					dayString = specialDay;
			}

			lunarTexts[i] = dayString;
			lunarDay++;
			dayOfMonth++;
			weekDay++;
			// Rolls the solar counter into the next month and reloads that month's length.
			if (dayOfMonth > days) {
				day.add(Calendar.MONTH, 1);
				day.set(Calendar.DAY_OF_MONTH, 1);
				days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
				dayOfMonth = 1;
			}
			if (lunarDay > totalLunarDays) {
				day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				LunarDate nextMonth = new LunarDate(day);
				lunarDay = nextMonth.getDay();
				lunarMonth = nextMonth.getMonth();
				totalLunarDays = nextMonth.isLeap() ? LunarDate.getLeapMonthDays(nextMonth
						.getYear()) : LunarDate.getMonthDays(nextMonth.getYear(),
						nextMonth.getMonth() + 1);
			}
			// weekDay cycles through 1..7, matching Calendar.DAY_OF_WEEK numbering.
			if(weekDay > 7)
				weekDay = 1;
		}
	}

	/**
	 * Recomputes everything drawn for the current weekStart: day numbers, labels and centred text
	 * positions. It then re-selects selectedDate, clears the event flags and starts the two tasks
	 * before requesting a redraw.
	 */
	private void refresh() {

		Calendar day = (Calendar) weekStart.clone();
		for (int i = 0; i < 7; i++) {
			solarTexts[i] = day.get(Calendar.DAY_OF_MONTH) + "";
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		loadLunarLabels();
		float width = screenWidth * 1.0f / 7;
		float beginX = 0.0f;
		for (int i = 0; i < 7; i++) {
			solarX[i] = beginX + (width - solarPaint.measureText(solarTexts[i]))
					/ 2;
			// Centres the text baseline vertically in the row, then lifts it by a sixth of the
			// row. Lunar text sits 10 dp below it, and the dot 6 dp below that.
			solarY[i] = 0.5f
					* (rowHeight - (solarPaint.descent() + solarPaint
							.ascent())) - rowHeight / 6f;

			lunarX[i] = beginX + (width - lunarPaint.measureText(lunarTexts[i]))
					/ 2;
			lunarY[i] = solarY[i] + 10 * density;

			dotX[i] = width / 2 + beginX;
			dotY[i] = lunarY[i] + 6 * density;
			
			statusX[i] = beginX + 7 * density;
			statusY[i] = 0;
			
			beginX += width;
		}
		dayHasEvent = null;
		// selectedDate must be non-null here, because selectDate clones it.
		selectDate(selectedDate);
		new WeekFlagTask(this).execute();
		new WeekDayCountTask(this).execute();
		getSpecialDays();
		invalidate();
	}
	
	/**
	 * Asks HolidayManager for the status of each day from weekStart onward, indexed by column as
	 * drawContent reads it.
	 */
	private void getSpecialDays(){
				
		specialDays = new int[52];
		HolidayManager holidayManager = new HolidayManager();
		Calendar calendar = (Calendar) weekStart.clone();
		for(int i = 0;i <= 7;i++){
			specialDays[i] = holidayManager.getHolidayStatusForCalendar(calendar);
			calendar.add(Calendar.DATE, 1);
		}
	}

	private void refreshView(WeekView view) {
		view.refresh();
	}

	public void reset() {
		isIdle = true;
		isScrolling = false;
	}

	public void setDateRange(Calendar firstDay, Calendar selectedDate) {
		this.weekStart = (Calendar) firstDay.clone();
		this.selectedDate = (Calendar) selectedDate.clone();

		refresh();
	}

	public boolean isInCurrentWeek(Calendar date){
		Calendar start = (Calendar) weekStart.clone();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DATE, 7);
		// A half-open range from midnight of weekStart to seven days later, so a date exactly at
		// midnight of the eighth day falls outside it.
		return date.getTimeInMillis() >= start.getTimeInMillis()
				&& date.getTimeInMillis() < end.getTimeInMillis();
	}
	
	public void openDatePicker(){
		// The listener copies each animated value into highlightRadius and redraws, growing or
		// shrinking the oval around the selection.
		CalendarSyncHelper.start(getContext(), new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				highlightRadius = (float) animation.getAnimatedValue();
				invalidate();
			}
		});
	}
	
	public void reloadEvents(){
		// Re-runs only the event-flag task, leaving labels and selection untouched.
		new WeekFlagTask(this).execute();
	}

	public void redraw(){
		invalidate();
	}

	public Calendar getSelectedDate(){
		return selectedDate;
	}

	@Override
	protected void onAttachedToWindow() {
		if (handler == null) {
			handler = getHandler();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching clears the scrolling flags, so a reattached view accepts taps again.
		reset();
		super.onDetachedFromWindow();
	}

	/**
	 * Draws this week shifted left by viewStartX. During a horizontal scroll it also draws the
	 * flipper's next view one full width to the right (when viewStartX > 0) or to the left, so
	 * both slide together. The neighbour's swipeState is forced to idle so its own onDraw does not
	 * paint a further neighbour.
	 */
	@Override
	@SuppressLint("WrongCall")
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(-viewStartX, 0);
		canvas.save();
		drawContent(canvas);
		canvas.restore();
		if ((swipeState & STATE_HORZ_SCROLL) != 0) {
			float x = (viewStartX > 0 ? viewWidth : -viewWidth);
			canvas.translate(x, -0);
			WeekView view = (WeekView) viewFlipper.getNextView();
			view.swipeState = STATE_IDLE;
			view.onDraw(canvas);
			canvas.translate(-x, 0);
		} else {
			canvas.translate(viewStartX, -0);
		}
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		// On a 720-pixel-wide view, the commit threshold becomes 102 pixels.
		swipeThreshold = w / 7;
	}

	/**
	 * Every touch is refused while a swipe animation runs. ACTION_UP passes through the detector
	 * first so a fling can claim it. Without a fling, a horizontal drag beyond swipeThreshold
	 * animates to the neighbour, and a shorter one snaps back to 0. getAction is compared
	 * unmasked, so pointer actions reach the default branch.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		
		if (!isAnimating) {

			if (ev.getActionMasked() != MotionEvent.ACTION_DOWN
					&& ev.getActionMasked() != MotionEvent.ACTION_UP
					&& ev.getActionMasked() != MotionEvent.ACTION_POINTER_UP
					&& ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				scrollReset = true;
				gestureDetector.onTouchEvent(ev);
				return true;
			}
			case MotionEvent.ACTION_UP: {
				scrollReset = false;
				gestureDetector.onTouchEvent(ev);
				if (!scrolled) {
					if (isScrolling) {
						isScrolling = false;
						invalidate();
					}
					if ((swipeState & STATE_HORZ_SCROLL) != 0) {
						if (Math.abs(viewStartX) > swipeThreshold) {
							// The direction follows viewStartX's sign, matching the week that
							// shiftWeek prepared for this drag.
							animateSwipe(viewStartX > 0, viewStartX, viewWidth, 0f);
							return true;
						} else {
							invalidate();
							viewStartX = 0;
							return true;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
				gestureDetector.onTouchEvent(ev);
				return true;
			case MotionEvent.ACTION_CANCEL:
				gestureDetector.onTouchEvent(ev);
				isScrolling = false;
				return true;
			default:
				if (!gestureDetector.onTouchEvent(ev))
					return super.onTouchEvent(ev);

			}
			return true;
		}

		return false;
	}

	public void setCalendarID(long id) {
		calendarId = id;
	}

	/**
	 * Switches weekStart between Sunday and Monday starts while keeping the selected date in view.
	 * Going to Monday from a Sunday start moves forward one day, unless the selection is that
	 * Sunday, in which case the week moves back six days. The reverse switch mirrors this, and
	 * refresh runs only when weekStart actually moves.
	 */
	public void setFirstDayType(int dayType) {

		if (dayType == Calendar.MONDAY) {
			if (weekStart.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				if (selectedDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
					weekStart.add(Calendar.DAY_OF_MONTH, -6);
				else
					weekStart.add(Calendar.DAY_OF_MONTH, 1);
				refresh();
			}
		} else {
			if (weekStart.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				if (selectedDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
					weekStart.add(Calendar.DAY_OF_MONTH, 6);
				else
					weekStart.add(Calendar.DAY_OF_MONTH, -1);
				refresh();
			}
		}
	}

	public void setOnDateChange(OnDateChangedListener listener) {
		dateChangeListener = listener;
	}

	public void setSelected(Calendar calendar){
		selectDate(calendar);
		invalidate();
	}
	
	/**
	 * The animator in animateSwipe drives this setter by name. The float is truncated to whole
	 * pixels.
	 */
	public void setViewStartX(float x) {
		viewStartX = (int) x;
		invalidate();
	}

	public void setViewStartY(int offset) {
		// Offsets above maxViewStartY are clamped to it. Lower values, including negative ones,
		// pass through unchanged.
		if (offset > maxViewStartY) {
			offset = maxViewStartY;
		}
		this.viewStartY = offset;
		invalidate();
	}
}
