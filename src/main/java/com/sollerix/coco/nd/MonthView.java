/*
 * Draws one month as a grid of week rows by seven day cells. Each cell can show the day number, a
 * lunar or festival label, an event dot, an icon and a holiday mark. The view also handles taps
 * and sideways swipes. setup and setDate lead to setDisplayMonth, which computes the grid start,
 * row count, labels and cell positions into parallel per-cell arrays; drawMonthGrid reads these by
 * cell index, so setDisplayMonth must run before the first draw. During a sideways drag, the
 * flipper's next MonthView is filled with the neighbouring month and drawn beside this one while
 * viewStartX moves. A picture from AdManager can sit in an empty cell, grow to the centre when
 * tapped, and be removed after a delay or by a touch outside it.
 */
package com.sollerix.coco.nd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ad.schedule.AdManager;
import com.ad.schedule.CellFlashAd;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.helper.CalendarSyncHelper;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.utils.BitmapUtils;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.SlideAnimations;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("ViewConstructor")
public class MonthView extends View {

	protected boolean dirty = true;
	protected Context context;
	/**
	 * Horizontal inset in pixels. It is applied through setPadding and also added to every cell x,
	 * and getRectWidth subtracts it twice.
	 */
	private int padding = 8;
	private int marginTop;
	private int viewHeight;
	private int viewWidth;
	private int viewContentWidth;
	private boolean hasScrolled;
	int viewStartX;
	private int viewStartY;
	private int maxViewStartY;
	private float totalScrollX;
	private float totalScrollY;
	Calendar displayMonth;
	Calendar selectedDate;
	/**
	 * Makes onDraw clamp viewStartY once, on the first draw.
	 */
	private boolean needsInit = true;
	private int weekRows;
	private int firstDayOfWeek;
	/**
	 * Number of leading cells taken by the previous month. For example, a month starting on a
	 * Thursday with Sunday as first day of week gives 4.
	 */
	private int firstDayOffset;
	/**
	 * Date shown in cell 0; cell i is this date plus i days.
	 */
	private Calendar gridStartDate;
	private int currentLine;
	CellFlashAd cellFlash;

	OnDayChangedListener dateChangedListener;
	/**
	 * Keyed by day-of-month number, because drawMonthGrid parses dayNumbers to look an icon up.
	 */
	Map<Integer, Bitmap> bitmapCache = new TreeMap<Integer, Bitmap>();
	Map<Integer, String> dayIconNames = new TreeMap<Integer, String>();
	final AnimatedViewFlipper viewSwitcher;
	private MonthPager parentView;

	private final GestureDetector gestureDetector;
	private final QuintOutInterpolator interpolator;
	private int lineHeight;

	/**
	 * Pixels of accumulated horizontal scroll before a drag counts as sideways; a vertical drag
	 * needs four times this.
	 */
	private static int swipeSlop = 16;
	/**
	 * Static, so every MonthView shares it. onSizeChanged sets it to a seventh of the width, and
	 * ACTION_UP uses it as the drag distance that triggers a flip.
	 */
	private static int cellWidth = 32;

	private Paint selectFillPaint;
	private Paint solarPaint;
	private Paint eventDotPaint;
	private Paint lunarPaint;
	private Paint borderPaint;
	private Paint highlightPaint;

	/**
	 * Indexed by day of month, from 1 up to the month length, and filled with HolidayManager
	 * status codes; codes 1 and 2 draw a mark.
	 */
	int[] specialDays;
	/**
	 * Indexed by day of month, like specialDays, not by cell.
	 */
	boolean[] hasEventFlags;
	boolean[] inMonthDays;
	Bitmap topAdBitmap = null;
	Bitmap adBitmap = null;
	Bitmap popupAdBitmap = null;
	Handler delayHandler = new Handler();
	Runnable dismissAdTask = new BitmapRecycleTask(this);
	private boolean isScrollReset = false;
	private boolean tapEnabled = true;
	public int accentColor = 0x37b557;
	/**
	 * This and the following coordinate arrays hold one entry per cell, weekRows * 7 in all, and
	 * are rebuilt by layoutCells.
	 */
	float[] solarTextX;
	float[] lunarTextX;
	float[] dotX;
	float[] solarTextY;
	float[] lunarTextY;
	float[] dotY;
	float[] markX;
	float[] markY;
	float[] imageX;
	float[] imageY;
	String[] lunarLabels;
	String[] dayNumbers;
	/**
	 * Cell index of the selected date; -1 before any selection.
	 */
	private int selectedIndex = -1;
	float[] cornerRadii = new float[8];
	private float cellGap;
	private float textOffset;
	private float density = getContext().getResources().getDisplayMetrics().density;

	/**
	 * Float setter so that ObjectAnimator can drive the "viewStartX" property; the value is
	 * truncated to whole pixels and the view redraws.
	 */
	public void setViewStartX(float viewStartX) {
		this.viewStartX = (int) viewStartX;
		invalidate();
	}

	public void setViewStartY(int viewStartY) {
		// Caps at maxViewStartY only; the lower bound of 0 is applied in handleScroll.
		this.viewStartY = viewStartY > maxViewStartY ? maxViewStartY : viewStartY;
		invalidate();
	}

	/**
	 * Sign of the horizontal offset seen earlier in a drag: 1, -1, or 0 when not yet known.
	 */
	private int scrollDirection;
	/**
	 * 0 when idle, 1 when touched with no direction decided, 1 << 6 while paging sideways, 1 << 5
	 * for a vertical drag.
	 */
	int gestureState = 0;
	/**
	 * Set by handleScroll so that the same touch is not also taken as a tap by handleTap.
	 */
	private boolean consumed = false;
	float animationDistance = 0f;
	/**
	 * Extra margin that enlarges the selected oval on every side.
	 */
	float ovalPadding = 0f;

	public MonthView(Context context, AnimatedViewFlipper viewSwitcher) {
		// Paints are not created here; setup must run before setDisplayMonth, which sets paint
		// text sizes. Long press is turned off so a held finger still reaches the scroll handling.
		super(context);
		setPadding(this.padding, 0, this.padding, 0);
		this.textOffset = 6f * DisplayUtils.getScreenDensity(this.getContext());
		this.cellGap = 2f * density;
		Arrays.fill(cornerRadii, cellGap);
		this.context = context;
		this.viewSwitcher = viewSwitcher;
		this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		this.gestureDetector.setIsLongpressEnabled(false);
		this.interpolator = new QuintOutInterpolator(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
	}

	private RectF imageRect = new RectF();
	
	/**
	 * Centres the bitmap on the empty cell, raised by 2dp. For example, a cell centred at (100,
	 * 60) with a 40x30 bitmap and density 2 gives (80, 41, 120, 71).
	 */
	private RectF getBitmapRect(Bitmap bitmap) {
		RectF position = getCellRect(getEmptyPosition());
		return new RectF(position.centerX() - bitmap.getWidth() / 2f,
				position.centerY() - bitmap.getHeight() / 2f - density * 2,
				position.centerX() + bitmap.getWidth() / 2f,
				position.centerY() + bitmap.getHeight() / 2f - density * 2);
	}

	private View startFlipAnimation(boolean forward, float startX, float finalX, float velocity) {
		// Set for the whole animation so that onTouchEvent ignores touches.
		isAnimating = true;
		// Remaining travel. For example, startX -120 with width 720 gives 600, and the target
		// becomes -720 so the slide keeps the direction already dragged.
		animationDistance = finalX - Math.abs(startX);
		final View nextView = null;
		if (startX < 0)
			finalX *= -1;
		com.nineoldandroids.animation.ObjectAnimator animator =
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "viewStartX", new float[] {startX, finalX});
		// The remaining distance, the full width and the fling velocity are passed to
		// SlideAnimations.computeDuration.
		final long animDuration = SlideAnimations.computeDuration(animationDistance, Math.abs(finalX), velocity);
		animator.setDuration(animDuration);
		animator.setInterpolator(interpolator);
		animator.addListener(new MonthFlipListener(this));
		animator.start();
		return nextView;
	}

	boolean isAnimating = false;

	private void clampViewStartY(int w, int h) {
		if (this.viewStartY > this.maxViewStartY)
			this.viewStartY = this.maxViewStartY;
	}

	private RectF selectRect = new RectF();

	private void initPaints(Context context) {
		// Grid width is taken from the screen width, not from the view size given to
		// onSizeChanged.
		this.viewContentWidth = DisplayUtils.getScreenWidth(context);
        
		selectFillPaint = new Paint();
		selectFillPaint.setColor(Color.argb(102, 255,255,255));
		selectFillPaint.setAntiAlias(true);

		solarPaint = new Paint();
		solarPaint.setColor(getResources().getColor(R.color.title_bar_background));
		// The dimension in pixels is multiplied by density again.
		solarPaint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.solor_size) * density);
		solarPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setStrokeWidth(density * 1);
		borderPaint.setColor(0xfff9912f);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);

		highlightPaint = new Paint();
		highlightPaint.setColor(Color.parseColor("#7fffffff"));
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.FILL);

		eventDotPaint = new Paint();
		eventDotPaint.setColor(Color.parseColor("#f9912f"));
		eventDotPaint.setAntiAlias(true);
		eventDotPaint.setStyle(Paint.Style.FILL);

		lunarPaint = new Paint();
		lunarPaint.setColor(getResources().getColor(R.color.month_lunar_color));
		lunarPaint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.lunar_size) * density);
		lunarPaint.setAntiAlias(true);
	}

	public void requestAd() {
		CalendarSyncHelper.start(getContext(), new ProgressUpdateListener(this));
	}

	/**
	 * Two paths. When v.a on the URL returns false, the URL opens with an ACTION_VIEW intent for
	 * open type 2, and in HuodongWebView for any other type. Otherwise the click picture is loaded
	 * and grown from a point at the empty cell's centre to a rect centred in the view.
	 */
	private void onAdClick() {
		if (this.cellFlash != null) {
			MobclickAgent.onEvent(getContext(), "623_MyListFragment", "月视图广告");
			if (!com.funambol.util.v.a(this.cellFlash.getUrl())) {
				if (this.cellFlash.getOpenType() == 2) {
					Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.cellFlash.getUrl()));
					getContext().startActivity(downloadIntent);
				} else {
					Intent intent = new Intent(getContext(), HuodongWebView.class);
					intent.putExtra("url", this.cellFlash.getUrl());
					getContext().startActivity(intent);
				}
			} else {
				if (!com.funambol.util.v.a(cellFlash.getClickPicture())) {
					popupAdBitmap = BitmapUtils.loadBitmap(getContext(), this.cellFlash.getClickPicture());
					if (popupAdBitmap != null) {
						RectF initRect = getCellRect(getEmptyPosition());
						RectF beginRect =
								new RectF(initRect.centerX(), initRect.centerY(),
										initRect.centerX(), initRect.centerY());
						float centerX = this.viewWidth / 2f;
						float centerY = this.viewHeight / 2f;
						int adWidth = popupAdBitmap.getWidth();
						int adHeight = popupAdBitmap.getHeight();
						// For example, a 720x900 view and a 400x300 picture give (160, 300, 560,
						// 600).
						RectF enlargeRect =
								new RectF(centerX - adWidth / 2f, centerY - adHeight / 2f, centerX + adWidth / 2f,
										centerY + adHeight / 2f);
						CalendarSyncHelper.animateGrow(beginRect, enlargeRect, new RectGrowUpdateListener(this));
						// dismissAdTask runs 2.5 seconds later unless dismissAdOnTouch runs it
						// first.
						delayHandler.postDelayed(this.dismissAdTask, 2500);
					}
				}
			}
		}
	}

	private boolean isSameMonth(Calendar target) {
		Calendar today = Calendar.getInstance();
		return target.get(Calendar.YEAR) == today.get(Calendar.YEAR) 
				&& target.get(Calendar.MONTH) == today.get(Calendar.MONTH);
	}

	private void loadSpecialDays() {
		// Index 0 is not used, because the index is the day of month; 52 slots cover any month
		// length.
		specialDays = new int[52];
		HolidayManager manager = new HolidayManager();
		Calendar today = (Calendar) displayMonth.clone();
		today.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 1; i <= today.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			specialDays[i] = manager.getHolidayStatusForCalendar(today);
			today.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Row is index / 7 and column is index % 7; the top offset reduces to marginTop in integer
	 * math. For example, index 9 with marginTop 20, lineHeight 100, width 100 and padding 8 gives
	 * row 1, column 2 and the rect (208, 140, 308, 240).
	 */
	private RectF getCellRect(int index) {
		float x, y;
		float width = getRectWidth();
		y = 1 * this.marginTop * 3 / 3 + (this.marginTop + this.lineHeight) * (index / 7);
		int height = this.lineHeight;
		x = this.padding + index % 7 * width;
		return new RectF(x, y, x + width, y + height);
	}

	private float getRectWidth() {
		// For example, a 720 px screen with padding 8 gives 704 / 7, about 100.6 px per cell.
		return (1f * (this.viewContentWidth - this.padding * 2)) / 7;
	}

	/**
	 * Each picture is stretched into its current rect; bottomAdRect is whatever rect the animation
	 * listeners last left in it.
	 */
	private void drawAdBitmaps(Canvas canvas) {
		if (topAdBitmap != null && !topAdBitmap.isRecycled()
				&& topAdRect != null) {
			Rect stretch =
					new Rect(0, 0, topAdBitmap.getWidth(), topAdBitmap
							.getHeight());
			canvas.drawBitmap(topAdBitmap, stretch, topAdRect, null);
		}
		if (popupAdBitmap != null && popupAdBitmap != null) {
			Rect stretch =
					new Rect(0, 0, popupAdBitmap.getWidth(), popupAdBitmap
							.getHeight());
			canvas.drawBitmap(popupAdBitmap, stretch, bottomAdRect, null);
		}
	}

	/**
	 * Walks the cells row by row. All three paints are reset at the start of each cell, because
	 * the selected cell switches them to white for its text and dot.
	 */
	private void drawMonthGrid(Canvas canvas) {
		int dayIndex = 0;
		int firstDay = -1;
		int topOffset = 1 * this.marginTop * 3 / 3;
		for (int i = 0; i < weekRows; i++) { // 行
			for (int j = 0; j < 7; j++) { // 列
				this.solarPaint.setColor(getResources().getColor(
						R.color.title_bar_background));
				this.lunarPaint.setColor(getResources().getColor(
						R.color.month_lunar_color));
				this.eventDotPaint.setColor(Color.parseColor("#f9912f"));
				if (this.selectedIndex != dayIndex) { // 小圆圈
					if (inMonthDays[dayIndex] && isTodayCell(dayIndex)) {
						float rectWidth = getRectWidth();
						// The ring radius is half the smaller of cell width and line height, minus
						// 1dp, so the ring stays inside the cell.
						float smWidth = Math.min(rectWidth, this.lineHeight) * .5f;
						smWidth -= density;
						selectRect.left = j * rectWidth + rectWidth / 2 - smWidth + this.padding;
						selectRect.top = topOffset + this.lineHeight / 2f - smWidth;
						selectRect.right = selectRect.left + smWidth * 2;
						selectRect.bottom = selectRect.top + smWidth * 2;
						canvas.drawArc(selectRect, 0f, 360f, true, this.borderPaint);
					}
					this.solarPaint.setColor(getResources().getColor(
							R.color.title_bar_background));
					this.lunarPaint.setColor(getResources().getColor(
							R.color.month_lunar_color));
					this.eventDotPaint
							.setColor(Color.parseColor("#f9912f"));
				} else { // 选中日期:
					float rectWidth = getRectWidth();
					float smWidth = Math.min(rectWidth, this.lineHeight) * .5f;
					smWidth -= density;
					selectRect.left = j * rectWidth + rectWidth / 2 - smWidth + this.padding - ovalPadding;
					selectRect.top = topOffset + this.lineHeight / 2f - smWidth - ovalPadding;
					selectRect.right = selectRect.left + smWidth * 2 + ovalPadding * 2;
					selectRect.bottom = selectRect.top + smWidth * 2 + ovalPadding * 2;
					
					// The oval is stroked and then filled with the same colour, so the fill covers
					// the whole oval including the outline.
					selectFillPaint.setColor(0xfff9912f);
					selectFillPaint.setStyle(Paint.Style.STROKE);
					selectFillPaint.setStrokeWidth(density * 1);
					canvas.drawOval(selectRect, selectFillPaint);
					selectFillPaint.setStyle(Paint.Style.FILL);
					canvas.drawOval(selectRect, selectFillPaint);
	
					this.solarPaint.setColor(Color.WHITE);
					this.lunarPaint.setColor(Color.WHITE);
					this.eventDotPaint.setColor(Color.WHITE);
				}
				if (inMonthDays[dayIndex]) {
					canvas.drawText(dayNumbers[dayIndex],
							solarTextX[dayIndex], solarTextY[dayIndex],
							this.solarPaint);
					canvas.drawText(lunarLabels[dayIndex],
							lunarTextX[dayIndex], lunarTextY[dayIndex],
							this.lunarPaint);

					// firstDay is the index of the first in-month cell, so dayIndex - firstDay + 1
					// is the day of month. For example, firstDay 3 and dayIndex 10 give day 8.
					if (firstDay == -1) {
						firstDay = dayIndex;
					}
					if (hasEventFlags != null && hasEventFlags[dayIndex - firstDay + 1]) {
						canvas.drawCircle(dotX[dayIndex], dotY[dayIndex],
								2.2f * density, this.eventDotPaint);
					}
					int key = Integer.parseInt(dayNumbers[dayIndex]);
					Bitmap bitmap = this.bitmapCache.get(key);
					// An icon for the day takes the place of the holiday mark.
					if (bitmap != null) {
						float imageWidth = DisplayUtils.getScreenWidth(getContext()) / 20f;
						float x = imageX[dayIndex];
						float y = imageY[dayIndex];
						imageRect.set(x, y + textOffset, x + imageWidth, y + textOffset
								+ imageWidth);
						canvas.drawBitmap(bitmap, null, imageRect, null);
					} else if (specialDays != null) {
						if (specialDays[dayIndex - firstDay + 1] == 1) {
							// The character is drawn twice: first as a thick white outline, then
							// filled in colour on top, which gives it a halo.
							Paint mWorkPaint = new Paint();
							mWorkPaint.setFakeBoldText(true);
							mWorkPaint.setTextSize((float) (10.67 * density));
							mWorkPaint.setColor(Color.WHITE);
							mWorkPaint.setStrokeWidth(2 * density);
							mWorkPaint.setStyle(Paint.Style.STROKE);
							canvas.drawText("休", markX[dayIndex], markY[dayIndex],
									mWorkPaint);
							mWorkPaint.setColor(0xfff9912f);
							mWorkPaint.setStrokeWidth(0 * density);
							mWorkPaint.setStyle(Paint.Style.FILL);
							canvas.drawText("休", markX[dayIndex], markY[dayIndex],
									mWorkPaint);
						}
						if (specialDays[dayIndex - firstDay + 1] == 2) {
							Paint mWorkPaint = new Paint();
							mWorkPaint.setFakeBoldText(true);
							mWorkPaint.setTextSize((float) (10.67 * density));
							mWorkPaint.setColor(Color.WHITE);
							mWorkPaint.setStrokeWidth(2 * density);
							mWorkPaint.setStyle(Paint.Style.STROKE);
							canvas.drawText("班", markX[dayIndex], markY[dayIndex],
									mWorkPaint);
							mWorkPaint.setColor(0xff2babee);
							mWorkPaint.setStrokeWidth(0 * density);
							mWorkPaint.setStyle(Paint.Style.FILL);
							canvas.drawText("班", markX[dayIndex], markY[dayIndex],
									mWorkPaint);
						}
					}
				}
				dayIndex++;
			}
			// Advances to the next row, by the gap above the row plus the row height.
			topOffset += this.marginTop + this.lineHeight;
		}
		drawAdBitmaps(canvas);
	}

	Path clipPath = new Path();

	void startDrag(MotionEvent ev) {
		// State 1 waits for handleScroll to decide between a sideways and a vertical drag.
		this.gestureState = 1;
		this.viewStartX = 0;
		this.hasScrolled = false;
		invalidate();
	}

	final void prepareGesture() {}

	void handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		prepareGesture();
		// The totals restart on the first scroll after ACTION_DOWN, or after a direction reset.
		if (isScrollReset) {
			totalScrollX = 0;
			totalScrollY = 0;
			isScrollReset = false;
		}
		// GestureDetector reports positive distanceX when the finger moves left. A positive total
		// therefore shifts the canvas left through translate(-viewStartX), and prepareNextView
		// then gets a negative value and loads the following month.
		totalScrollX += distanceX;
		totalScrollY += distanceY;
		int ix = (int) totalScrollX;
		int iy = (int) totalScrollY;
		int scrollDirHorizontal;
		switch (this.gestureState) {
		case 1: {
			int absX = Math.abs(ix);
			int absY = Math.abs(iy);
			this.scrollDirection = 0;
			// Sideways when the horizontal total is more than a third of the vertical one. For
			// example, ix 20 and iy 5 pass, while ix 10 and iy 70 fail and then count as vertical
			// because 70 exceeds 64.
			if (absX * 3 > absY) {
				if (absX > swipeSlop) {
					// When canMoveToMonth returns true, the totals only restart and the state
					// stays 1. Otherwise paging begins with the neighbour on the dragged side.
					if (canMoveToMonth(ix)) {
						isScrollReset = true;
					} else {
						this.gestureState = 1 << 6;
						this.viewStartX = ix;
						prepareNextView(-this.viewStartX);
					}
				}
			} else if (absY > swipeSlop * 4) {
				this.gestureState = 1 << 5;
				if (parentView != null) {
					// Hands the vertical drag to the parent pager.
					parentView.releaseTouchIntercept();
				}
			}
			break;
		}
		case 1 << 6: {
			this.viewStartX = ix;
			if (this.viewStartX != 0) {
				scrollDirHorizontal = this.viewStartX > 0 ? 1 : -1;
				if (this.scrollDirection == 0) {
					this.scrollDirection = scrollDirHorizontal;
				} else if (scrollDirHorizontal != this.scrollDirection) {
					if (canMoveToMonth(viewStartX)) {
						this.isScrollReset = true;
						this.viewStartX = 0;
						this.scrollDirection = 0;
						this.gestureState = 1;
						break;
					} else {
						prepareNextView(-this.viewStartX);
						this.scrollDirection = scrollDirHorizontal;
					}
				}
			}
			break;
		}
		}
		// A vertical drag keeps viewStartY between 0 and maxViewStartY.
		if ((this.gestureState & 1 << 5) != 0) {
			if (this.viewStartY < 0) {
				this.viewStartY = 0;
			} else if (this.viewStartY > this.maxViewStartY) {
				this.viewStartY = this.maxViewStartY;
			}
		}
		consumed = true;
		invalidate();
	}

	/**
	 * dir must be non-zero, because dir/|dir| yields the step of +1 or -1.
	 */
	private boolean canMoveToMonth(int dir) {
		// The step is ±1 whatever the size of dir; for example, dir -37 gives -1.
		Calendar nextMonth = (Calendar) this.displayMonth.clone();
		nextMonth.add(Calendar.MONTH, dir / Math.abs(dir));
		return CalendarUtils.isYearInRange(dir, nextMonth);
	}

	RectF bottomAdRect = new RectF();
	RectF topAdRect = new RectF();

	/**
	 * A positive dir loads the previous month and anything else loads the next month; the return
	 * is true for the next month.
	 */
	private boolean prepareNextView(int dir) {
		MonthView newView = (MonthView)viewSwitcher.getNextView();
		newView.displayMonth = (Calendar) this.displayMonth.clone();
		boolean scrollRight;
		if (dir > 0) {
			scrollRight = false;
			newView.displayMonth.add(Calendar.MONTH, -1);
		} else {
			scrollRight = true;
			newView.displayMonth.add(Calendar.MONTH, 1);
		}
		// For the current month the neighbour gets today's full date; setDisplayMonth(null) then
		// moves it to day 1 and selects today.
		if (CalendarUtils.isSameMonth(Calendar.getInstance(), newView.displayMonth)){
			newView.displayMonth = Calendar.getInstance();
		} else {
			newView.displayMonth.set(Calendar.DAY_OF_MONTH, 1);
		}
		refreshView(newView);
		return scrollRight;
	}

	private void loadAd() {
		// Cleared first, so nothing stays on screen unless the conditions below hold.
		topAdBitmap = null;
        topAdRect = null;
        popupAdBitmap = null;
        cellFlash = AdManager.getCurrentCellFlash(getContext());
        // The picture is shown only for the current month, only when AdManager.needsUpdate is
        // false, and only when v.a returns false for both flash and picture.
        if (cellFlash != null && !AdManager.needsUpdate(getContext())
                && CalendarUtils.isSameMonth(displayMonth, Calendar.getInstance())) {
            if (cellFlash != null
                    && !com.funambol.util.v.a(cellFlash.getFlash())
                    && !com.funambol.util.v.a(cellFlash.getPicture())) {
                topAdBitmap = BitmapUtils.loadBitmap(getContext(), cellFlash.getPicture());
                if (topAdBitmap != null) {
                    topAdRect = getBitmapRect(topAdBitmap);
                }
            }
        }
	}

	final void handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		prepareGesture();
		this.hasScrolled = true;
		// A fling while paging animates the flip using the fling velocity; a fling during a
		// vertical drag returns to idle.
		if ((this.gestureState & (1 << 6)) != 0) {
			int delta = (int) e2.getX() - (int) e1.getX(); // dragLeft: negative
			boolean dragLeft = delta < 0;
			startFlipAnimation(dragLeft, this.viewStartX,
					this.viewWidth, velocityX);
		} else if ((this.gestureState & (1 << 5)) != 0) {
			this.gestureState = 0;
			this.viewStartX = 0;
		}
	}

	/**
	 * Maps the touch to a cell by stepping through rows and columns. This runs only when taps are
	 * enabled and no scroll consumed the touch.
	 */
	void handleTap(MotionEvent e) {
		if (tapEnabled && !consumed) {
			MobclickAgent.onEvent(getContext(), "tapMonthViewDayCell");
			
			float cellWidth = 1f * viewContentWidth / 7;
			float originY = 1 * this.marginTop * 3 / 3;
			float offsetY = e.getY();
			float currentY = originY;
			int row = 0;
			// Each row claims the gap above it. For example, with marginTop 20 and lineHeight 100,
			// y 250 steps past 120 and 240 and lands in row 2.
			while (offsetY > currentY + this.lineHeight) {
				currentY += (this.marginTop + this.lineHeight);
				row++;
			}
			// Columns are measured from x 0 with viewContentWidth / 7, not from the padded cell
			// origin.
			float originX = 0f;
			float currentX = originX;
			float offsetX = e.getX();
			int col = 0;
			while (offsetX > currentX + cellWidth) {
				currentX += cellWidth;
				col++;
			}
			int index = 7 * row + col;
			if (index < inMonthDays.length) {
				if (inMonthDays[index]) {
					selectedIndex = index;
					currentLine = row;
					selectedDate = (Calendar) gridStartDate.clone();
					// The selected date is gridStartDate plus the cell index, so it stays correct
					// across month boundaries.
					selectedDate.add(Calendar.DATE, selectedIndex);
					invalidate();
					int day = selectedDate.get(Calendar.DATE);
					if (dayIconNames.containsKey(day)) {
						StatReporter.recordEventAsync(getContext(), 22011,
								dayIconNames.get(day));
					}
					if (this.dateChangedListener != null) {
						// The listener is notified through a posted DeferredFlipTask, after this
						// touch has been handled and the redraw requested.
						new Handler().post(new DeferredFlipTask(this));
					}
				}
			}
			// A tap on the empty cell inside the grid opens the picture's action.
			if (index == getEmptyPosition()) {
				if (index < weekRows * 7) {
					onAdClick();
				}
			}
		}
	}

	private void selectDate(Calendar cal) {
		this.selectedDate = (Calendar) cal.clone();
		// Offset from displayMonth's day, which setDisplayMonth sets to 1, plus the leading cells.
		// For example, offset 3 and the 10th give 10 - 1 + 3 = 12, which is row 1. This is only
		// meaningful for a date in displayMonth's month.
		this.selectedIndex = cal.get(Calendar.DAY_OF_MONTH) - this.displayMonth.get(Calendar.DAY_OF_MONTH) + this.firstDayOffset;
		this.currentLine = this.selectedIndex / 7;
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		if (needsInit) {
			clampViewStartY(getWidth(), getHeight());
			needsInit = false;
		}
		canvas.save();

		canvas.translate(-viewStartX, 0);

		canvas.save();
		drawMonthGrid(canvas);
		canvas.restore();
		
		// While paging, the neighbour is drawn one width to the right for a positive offset and
		// one width to the left otherwise. Its gestureState is zeroed so its onDraw does not draw
		// a neighbour of its own.
		if ((this.gestureState & (1 << 6)) != 0) {
			int offset = viewStartX > 0 ? this.viewWidth : -this.viewWidth;
			canvas.translate(offset, -0);
			MonthView nextView = ((MonthView) viewSwitcher.getNextView());
			nextView.gestureState = 0;
			nextView.onDraw(canvas);
			canvas.translate(-offset, 0);
		} else {
			canvas.translate(viewStartX, -0);
		}
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Sets viewWidth, which is used as the flip distance and for centring the grown picture.
		this.viewWidth = w;
		this.viewHeight = h;
		
		cellWidth = w / 7;
		clampViewStartY(w, h);
	}

	private void handleCancel() {
		consumed = false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a flip animates, every touch is refused.
		if (!isAnimating) {
			switch (event.getAction()) { // 根据动作来执行代码
			case MotionEvent.ACTION_MOVE: { // 如果手指是滑动状态
				gestureDetector.onTouchEvent(event);
				return true;
			}
			case MotionEvent.ACTION_DOWN: { // 如果手指是落下状态
				tapEnabled = true;
				// The next scroll restarts its totals from zero.
				isScrollReset = true;
				gestureDetector.onTouchEvent(event);
				return true;
			}
			case MotionEvent.ACTION_UP: { // 如果手指是抬起状态
				isScrollReset = false;
				gestureDetector.onTouchEvent(event);
				if (!tapEnabled) {
					tapEnabled = true;
					viewStartX = 0;
					invalidate();
					return true;
				}
				// hasScrolled is set by handleFling, so this branch handles a paging drag released
				// without a fling.
				if (!hasScrolled) {
					if (consumed) {
						consumed = false;
						invalidate();
					}
					if ((this.gestureState & (1 << 6)) != 0) {
						// Flips when the drag went further than one cell width, for example 150 px
						// against 102 on a 720 px view; otherwise snaps back.
						if (Math.abs(viewStartX) > cellWidth) {
							startFlipAnimation(viewStartX > 0, viewStartX, viewWidth, 0);
						} else {
							invalidate();
							viewStartX = 0;
						}
						return true;
					}
				}
				return true;
			}
			case MotionEvent.ACTION_CANCEL: {
				gestureDetector.onTouchEvent(event);
				handleCancel();
				return true;
			}
			}
			return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * Answers whether the month grid took a touch of the whole window before the window's views see it. The grid takes
	 * its touches in the view tree, where its pager keeps a sideways swipe from the scroller and hands a vertical drag
	 * on to it (releaseTouchIntercept), so it takes none here.
	 */
	public boolean handleTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Walks the grid from gridStartDate, stepping the solar day and the lunar day together and
	 * rolling each over at the end of its month. Label priority: the lunar day name, or the lunar
	 * month name on lunar day 1 with a leap prefix for leap months. A solar term, shu-jiu or fu
	 * label replaces it, and a lunar festival or special-day name replaces that.
	 */
	private void fillDayLabels() {
		lunarLabels = new String[weekRows * 7];
		dayNumbers = new String[weekRows * 7];
		int id = 0;
		HolidayManager holiday = new HolidayManager();
		Calendar today = (Calendar) gridStartDate.clone();
		int day = today.get(Calendar.DAY_OF_MONTH);
		int max = today.getActualMaximum(Calendar.DAY_OF_MONTH);
		int first = today.get(Calendar.DAY_OF_WEEK);
		LunarCalendar cal = new LunarCalendar(getContext());
		String md = "";
		int termDay[] = new int[2];
		// Solar term indexes come from the displayed month; for example, March (MONTH 2) gives
		// terms 4 and 5.
		termDay[0] = cal.getTermDay(displayMonth.get(Calendar.YEAR),
				(displayMonth.get(Calendar.MONTH) + 1) * 2 - 2);
		termDay[1] = cal.getTermDay(displayMonth.get(Calendar.YEAR),
				(displayMonth.get(Calendar.MONTH) + 1) * 2 - 1);
		Map<Integer, String> shuJiu = cal.getShuJiuDays(
				displayMonth.get(Calendar.YEAR),
				displayMonth.get(Calendar.MONTH) + 1);
		Map<Integer, String> fuList = cal.getFuDays(
				displayMonth.get(Calendar.YEAR),
				displayMonth.get(Calendar.MONTH) + 1);
		LunarDate date = new LunarDate(today);
		int cd = date.getDay();
		int cm = date.getMonth();
		int clm;
		if (date.isLeap()) {
			clm = LunarDate.getLeapMonthDays(date.getYear());
		} else {
			clm = LunarDate.getMonthDays(date.getYear(), date.getMonth() + 1);
		}
		for (int i = 0; i < weekRows * 7; i++) {
			dayNumbers[id] = String.valueOf(day);
			if (cd == 1) {
				today.set(Calendar.DAY_OF_MONTH, day);
				md = new LunarDate(today).toString();
				if (new LunarDate(today).isLeap()) {
					md = "闰" + new LunarDate(today).toString();
				}
			} else {
				md = LunarDate.getDayName(cd);
			}
			if (day == termDay[0] || day == termDay[1]) {
				String lunarText = cal.getDayLabel(today.get(Calendar.YEAR),
						today.get(Calendar.MONTH) + 1, day);
				if (lunarText.length() > 1) {
					md = lunarText;
				}
			} else if (shuJiu.containsKey(day)) {
				md = shuJiu.get(day);
			} else if (fuList.containsKey(day)) {
				md = fuList.get(day);
			}
			String sd = holiday.getLunarFestivalName(cm, cd, clm);
			// Names of one character or less are ignored.
			if (sd.length() > 1) {
				// On 1 January a lunar festival gives way to the special-day name.
				if (today.get(Calendar.MONTH) + 1 == 1 && day == 1) {
					sd = holiday.getSpecialDayName(today.get(Calendar.MONTH), day, first);
				}
				md = sd;
			} else {
				sd = holiday.getSpecialDayName(today.get(Calendar.MONTH), day, first);
				if (sd.length() > 1) {
					md = sd;
				}
			}
			cd++;
			day++;
			first++;
			if (day > max) {
				today.add(Calendar.MONTH, 1);
				today.set(Calendar.DAY_OF_MONTH, 1);
				max = today.getActualMaximum(Calendar.DAY_OF_MONTH);
				day = 1;
			}
			// Past the lunar month's end, the lunar date is recomputed from the current solar day,
			// so leap months and month lengths are taken from LunarDate.
			if (cd > clm) {
				// 已经到月底了
				today.set(Calendar.DAY_OF_MONTH, day);
				LunarDate date1 = new LunarDate(today);
				cd = date1.getDay();
				cm = date1.getMonth();
				if (date1.isLeap()) {
					clm = LunarDate.getLeapMonthDays(date1.getYear());
				} else {
					clm = LunarDate.getMonthDays(date1.getYear(), date1.getMonth() + 1);
				}
			}
			// Day of week cycles from 1 to 7 for getSpecialDayName.
			if (first > 7) {
				first = 1;
			}
			lunarLabels[id] = md;
			++id;
		}
	}

	/**
	 * Computes every per-cell drawing position and the in-month flags from the labels made by
	 * fillDayLabels, so that method must run first.
	 */
	private void layoutCells() {
		int month = this.displayMonth.get(Calendar.MONTH);
		Calendar temp = (Calendar) gridStartDate.clone();
		int y = 1 * this.marginTop * 3 / 3;
		solarTextX = new float[weekRows * 7];
		solarTextY = new float[weekRows * 7];
		lunarTextX = new float[weekRows * 7];
		lunarTextY = new float[weekRows * 7];
		dotX = new float[weekRows * 7];
		dotY = new float[weekRows * 7];
		inMonthDays = new boolean[weekRows * 7];
		markX = new float[weekRows * 7];
		markY = new float[weekRows * 7];
		imageX = new float[weekRows * 7];
		imageY = new float[weekRows * 7];
		float cellHeight = this.lineHeight;
		int id = 0;
		float cellWidth = getRectWidth();
		for (int i = 0; i < weekRows; i++) {
			// row
			float x = padding;
			for (int j = 0; j < 7; j++) {
				// col
				solarTextX[id] = (cellWidth - this.solarPaint
						.measureText(dayNumbers[id])) / 2 + x;
				// Ascent is negative, so this baseline centres the digits in the cell. It is then
				// raised by a sixth of the line height to leave room for the lunar label, which
				// sits 12dp lower, with the dot 7dp below that.
				solarTextY[id] = 0.5f
						* (cellHeight
								- (this.solarPaint.descent() + this.solarPaint
										.ascent())) - this.lineHeight / 6f + y;
				lunarTextX[id] = (cellWidth - this.lunarPaint
						.measureText(lunarLabels[id])) / 2 + x;
				lunarTextY[id] = (float) (solarTextY[id]) + 12 * density;
				dotX[id] = cellWidth / 2 + x;
				dotY[id] = (float) (lunarTextY[id]) + 7 * density;
				// Only the month field is compared, which is enough for a grid shorter than a
				// year.
				if (temp.get(Calendar.MONTH) == month) {
					inMonthDays[id] = true;
				} else {
					inMonthDays[id] = false;
				}
				markX[id] = 6 * density + x;
				markY[id] = y + 1 * 8 * density;
				imageX[id] = x - 1*1 * density;
				imageY[id] = y - 1*14 * density;

				temp.add(Calendar.DATE, 1);
				id++;
				x += cellWidth;
			}
			y += this.marginTop + this.lineHeight;
		}
	}

	private void refreshView(MonthView view) {
		view.setDisplayMonth(null);
	}

	public void setDate(Context cxt, Calendar month, Calendar selectDay) {
		// Cloned because setDisplayMonth changes the day of month of displayMonth.
		this.displayMonth = (Calendar) month.clone();
		this.lineHeight = DisplayUtils.getGridOffset(cxt);
		setDisplayMonth(selectDay);
	}

	public void reloadEvents() {
		new CalendarMarkLoader(this).execute();
	}

	public int getCurrentLine() {
		return currentLine;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public Calendar getSelected() {
		return selectedDate;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.uiHandler == null) {
			this.uiHandler = getHandler();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		resetFlags();
		super.onDetachedFromWindow();
	}

	/**
	 * Rebuilds the grid; the order is required. weekRows comes first for text sizes and marginTop.
	 * gridStartDate and firstDayOffset come before selectDate and the label and layout steps.
	 * Markers are cleared before the loader refills them.
	 */
	public void setDisplayMonth(Calendar cell) {
		displayMonth.set(Calendar.DAY_OF_MONTH, 1);
		weekRows = CalendarUtils.getWeekRows(displayMonth, firstDayOfWeek);
		if (weekRows == 6) {
			solarPaint.setTextSize(getResources().getDimensionPixelSize(
					R.dimen.solor_size) * density);
			lunarPaint.setTextSize(getResources().getDimensionPixelSize(
					R.dimen.lunar_size) * density);
		} else {
			// Grids with fewer than six rows have taller cells, so text grows by 1dp and 0.8dp.
			solarPaint.setTextSize(getResources().getDimensionPixelSize(
					R.dimen.solor_size)
					* density + 1 * density);
			lunarPaint.setTextSize(getResources().getDimensionPixelSize(
					R.dimen.lunar_size)
					* density + 0.8f * density);
		}
		gridStartDate = (Calendar) displayMonth.clone();
		firstDayOffset = 0;
		while (gridStartDate.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
			gridStartDate.add(Calendar.DAY_OF_YEAR, -1);
			firstDayOffset++;
		}
		// Gap above each row. For example, a height of 600 with 6 rows and a line height of 80
		// gives 20.
		marginTop = viewHeight / weekRows - lineHeight;
		if (cell == null) {
			// With no date given, the current month selects today and any other month selects day
			// 1.
			if (isSameMonth(displayMonth))
				selectDate(Calendar.getInstance());
			else {
				selectDate(displayMonth);
			}
		} else {
			selectDate(cell);
		}
		hasEventFlags = null;
		bitmapCache.clear();
		dayIconNames.clear();
		specialDays = null;
		fillDayLabels();
		layoutCells();
		new CalendarMarkLoader(this).execute();
		loadSpecialDays();
		loadAd();
		invalidate();
	}

	private boolean isTodayCell(int index) {
		Calendar now = Calendar.getInstance();
		Calendar cal = (Calendar) gridStartDate.clone();
		cal.add(Calendar.DATE, index);
		return now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
				&& now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
				&& now.get(Calendar.DATE) == cal.get(Calendar.DATE);
	}

	public void setFirstDayType(int type) {
		this.firstDayOfWeek = type;
		// Rebuilds the grid for the new first weekday while keeping the selected date.
		this.setDisplayMonth(this.selectedDate);
	}

	public void setOnDateChangedListener(OnDayChangedListener listener) {
		this.dateChangedListener = listener;
	}

	public void setParent(MonthPager pager) {
		this.parentView = pager;
	}

	public void setSelected(Calendar calendar) {
		// A date in another month first reloads the grid for that month.
		if (!CalendarUtils.isSameMonth(calendar, displayMonth)) {
			setDate(getContext(), calendar, calendar);
		}
		selectDate(calendar);
		invalidate();
	}

	private Handler uiHandler;

	/**
	 * Must be the first call: it sets the row height and creates the paints before setDate builds
	 * the grid.
	 */
	public void setup(Calendar initialDate, int firstDay, int height) {
		this.firstDayOfWeek = firstDay;
		this.viewHeight = height;
		this.lineHeight = DisplayUtils.getGridOffset(getContext());
		initPaints(getContext());
		setDate(getContext(), initialDate, null);
	}

	/**
	 * Returns the first out-of-month cell that touches an in-month cell on its left or right. For
	 * example, 3 leading days give index 2; the result is 42 when no such cell is found.
	 */
	private int getEmptyPosition() {
		for (int i = 0; i < inMonthDays.length; i++) {
			if (!inMonthDays[i]) {
				if ((i > 0 && inMonthDays[i - 1])
						|| (inMonthDays[i + 1])) {
					return i;
				}
			}
		}
		return 7 * 6;
	}
	
	/**
	 * Event coordinates are shifted by the view's visible origin to compare with bottomAdRect. The
	 * result is true whenever the popup picture exists; a touch outside it removes the picture at
	 * once.
	 */
	public boolean dismissAdOnTouch(MotionEvent event) {
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		boolean adDismiss = false;
		if (popupAdBitmap != null) {
			adDismiss = true;
			if (!bottomAdRect.contains(event.getX()-rect.left, event.getY()-rect.top)) {
				delayHandler.removeCallbacks(dismissAdTask);
				dismissAdTask.run();
			}
		}
		return adDismiss;
	}

	public void showAd() {
		// Runs only when AdManager.needsUpdate is true and the grid has an empty cell.
		if (AdManager.needsUpdate(getContext())) {
			if (cellFlash != null
					&& !com.funambol.util.v.a(cellFlash.getFlash())
					&& !com.funambol.util.v.a(cellFlash.getPicture())) {
				int empty = getEmptyPosition();
				if (empty < weekRows * 7) {
					topAdBitmap = BitmapUtils.loadBitmap(getContext(), cellFlash.getFlash());
					adBitmap = BitmapUtils.loadBitmap(getContext(), cellFlash.getPicture());
					if (topAdBitmap != null && adBitmap != null) {
						// The animation starts at the centre of selectRect, that is the last ring
						// or oval drawn, grows to the flash size at the view centre, and then
						// moves onto the empty cell.
						float centerX = (selectRect.left + selectRect.right) / 2;
						float centerY = (selectRect.top + selectRect.bottom) / 2;
						RectF beginRect = new RectF(centerX, centerY, centerX, centerY);
						float left = viewWidth / 2f;
						float top = this.viewHeight / 2f;
						int right = topAdBitmap.getWidth();
						int bottom = topAdBitmap.getHeight();
						RectF endRect = new RectF(left - right / 2f, top - bottom / 2f, left + right / 2f, top + bottom / 2f);
						RectF moveToRect = getBitmapRect(adBitmap);
						MobclickAgent.onEvent(getContext(), "623_MyListFragment", "月视图广告-图");
						CalendarSyncHelper.animateGrowAndMove(beginRect, endRect, moveToRect, 
								cellFlash.getDuration(), new RectFadeUpdateListener(this));
					}
				}
			}
		}
	}
	
	/**
	 * Called on detach. Clears the consumed flag so the next touch can be a tap, and keeps onDraw
	 * from clamping again.
	 */
	public void resetFlags() {
		dirty = true;
		needsInit = false;
		consumed = false;
	}
}
