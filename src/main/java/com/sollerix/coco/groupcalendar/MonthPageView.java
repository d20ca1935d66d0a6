/*
 * Draws one month of a calendar as a custom View: solar day numbers, lunar or festival labels,
 * event dots, 休/班 marks, an outline on today and an oval behind the selected day. setup stores the
 * first day of week and height, builds paints and calls initMonth, which sets currentMonth and
 * runs updateMonth to compute rows, grid start, selection, labels and positions. Touch events go
 * to a GestureDetector, and the static dispatch methods forward into startTouch, handleTap and
 * handleScroll. A horizontal drag loads the adjacent month into the flipper's next page and draws
 * it beside this one, and animateSlide finishes the switch through PageSwitchListener.
 */
package com.sollerix.coco.groupcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.helper.CalendarSyncHelper;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.nd.AnimatedViewFlipper;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.nd.OnDayChangedListener;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.SlideAnimations;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import static java.util.Calendar.DATE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

public class MonthPageView extends View {
    protected Context context;
    GroupMonthView parent;
    private int firstDayOfWeek;
    /**
     * Number of days that gridStart lies before the 1st of currentMonth. selectDate adds it to a
     * day-of-month difference to get a grid index.
     */
    private int firstDayOffset;
    private int height;
    private int width;
    private int marginTop;
    /**
     * One sixth of the view height, whatever the row count. marginTop takes up the rest.
     */
    private int lineHeight;
    private int viewStartY;
    private int maxViewStartY;
    private int lineCount;

    protected boolean needLoad = true;
    /**
     * Holds bit flags tested with &: TOUCH_HORIZONTAL while a drag is still undecided,
     * TOUCH_ANIMATION once a month switch is under way, and TOUCH_VERTICAL.
     */
    int touchState;
    /**
     * Horizontal offset in pixels. onDraw shifts by -viewStartX, and the slide animator writes it
     * through setViewStartX.
     */
    int viewStartX = 0;
    /**
     * Set by any scroll so that handleTap ignores the same gesture. It is cleared on up and
     * cancel.
     */
    private boolean hasMoved = false;
    Calendar selected;
    /**
     * Row of the selected cell, from selectedIndex / 7 in selectDate or from the tapped line in
     * handleTap.
     */
    private int currentLine;
    float[] restLabelX;
    float[] restLabelY;
    private Handler handler;
    Calendar currentMonth;
    private float density;
    private int viewWidth;
    private int swipeDirection;
    float radius;
    private boolean needReset = false;
    private boolean tapEnabled = true;
    private final GestureDetector gestureDetector;
    private float totalDx;
    private float totalDy;
    private boolean dragging;
    private Paint dotPaint;

    private Paint lunarPaint;
    private Paint solarPaint;
    private Paint selectPaint;
    private Paint selectStrokePaint;
    private Paint bgPaint;

    String[] solarTexts;
    String[] lunarTexts;
    float[] solarX;
    float[] solarY;
    float[] lunarX;
    float[] lunarY;
    float[] dotX;
    float[] dotY;
    /**
     * True for cells whose Calendar.MONTH equals currentMonth's. Only these cells are drawn and
     * tappable.
     */
    boolean[] inMonth;
    /**
     * Indexed from the first in-month cell, so entry 0 is the 1st. updateMonth sets it back to
     * null.
     */
    Boolean[] eventFlags;
    /**
     * Indexed by 1-based day of month. drawDays draws 休 for 1 and 班 for 2.
     */
    int[] specialDays;

    private boolean needLayout = true;
    float remainingDistance = 0;

    Path path = new Path();
    boolean animating = false;
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    RectF selectionRect = new RectF();
    private RectF highlightRect = new RectF();
    public int accentColor = 0x37B557;

    private static int swipeThreshold = 16;
    /**
     * Static, so every instance shares the value last written by onSizeChanged, which is width /
     * 7. ACTION_UP uses it as the minimum drag that completes a month slide.
     */
    private static int columnWidth = 32;
    final AnimatedViewFlipper viewFlipper;
    OnDayChangedListener onDateChangedListener;
    /**
     * Pixels added to each side of the selection oval in drawDays. OffsetUpdateListener writes it.
     */
    float animOffset = 0;
    /**
     * Stays -1 until the first selection. selectDate uses it to tell a first placement, which
     * jumps, from a later change, which animates.
     */
    private int selectedIndex = -1;
    private final EaseOutQuartInterpolator slideInterpolator;
    /**
     * Date of the first grid cell: the firstDayOfWeek on or before the 1st of currentMonth.
     */
    private Calendar gridStart;

    public MonthPageView(Context context, AnimatedViewFlipper aviewflipper) {
        super(context);

        Resources resources = context.getResources();
        radius = resources.getDimensionPixelOffset(R.dimen.group_radius);
        DisplayMetrics dm = resources.getDisplayMetrics();
        density = dm.density;
        this.context = context;
        viewFlipper = aviewflipper;
        // Long press is turned off so that a held finger still ends as a tap or scroll for the
        // detector.
        gestureDetector = new GestureDetector(context, new ViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        slideInterpolator = new EaseOutQuartInterpolator(this);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(true);
    }

    /**
     * Only the upper bound is applied here. The vertical branch of handleScroll also clamps at 0.
     */
    private void clampViewStartY(int i, int j) {
        if (viewStartY > maxViewStartY)
            viewStartY = maxViewStartY;
    }

    private void initPaints(Context context) {
        // Cell x positions all derive from the screen width, not from the view width.
        viewWidth = DisplayUtils.getScreenWidth(context);

        bgPaint = new Paint();
        bgPaint.setColor(0x4DFFFFFF);
        bgPaint.setStyle(Style.FILL);
        bgPaint.setAntiAlias(true);

        solarPaint = new Paint();
        solarPaint.setColor(Color.WHITE);
        solarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.group_solor_size));
        solarPaint.setAntiAlias(true);

        selectStrokePaint = new Paint();
        selectStrokePaint.setStrokeWidth(density * 0.5F);
        selectStrokePaint.setColor(Color.WHITE);
        selectStrokePaint.setAntiAlias(true);
        selectStrokePaint.setStyle(Style.STROKE);

        selectPaint = new Paint();
        selectPaint.setColor(Color.WHITE);
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Style.FILL);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Style.FILL);

        lunarPaint = new Paint();
        lunarPaint.setColor(Color.parseColor("#7fffffff"));
        lunarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.group_lunar_size));
        lunarPaint.setAntiAlias(true);
    }

    /**
     * Draws every in-month cell of the lineCount x 7 grid, using positions and texts computed
     * earlier by layoutDayCells and buildDayLabels.
     */
    private void drawDays(Canvas canvas) {
        int oldI = -1;
        // The oval is selectionRect grown by animOffset on each side. For example, radius 60 with
        // animOffset 5 draws a 70-wide oval.
        RectF selectedRectF = new RectF();
        selectedRectF.top = selectionRect.top - animOffset;
        selectedRectF.left = selectionRect.left - animOffset;
        selectedRectF.right = selectionRect.right + animOffset;
        selectedRectF.bottom = selectionRect.bottom + animOffset;

        // The oval is drawn before any text so that the day numbers sit on top of it.
        canvas.drawOval(selectedRectF, bgPaint);

        // i walks the cells row by row, so i = line * 7 + day, matching the array layout of
        // layoutDayCells.
        int i = 0;
        for (int line = 0; line < lineCount; line++)
            for (int day = 0; day < 7; day++) {
                if (inMonth[i]) {
                    if (i != selectedIndex) {
                        // Today is outlined only when it isn't the selected cell, which already
                        // carries the filled oval.
                        if (isToday(i)) {
                            highlightRect = getDayRect(i);
                            canvas.drawArc(highlightRect, 0, 360, true, selectStrokePaint);
                        }
                    }
                    canvas.drawText(solarTexts[i], solarX[i], solarY[i], solarPaint);
                    canvas.drawText(lunarTexts[i], lunarX[i], lunarY[i], lunarPaint);

                    // oldI becomes the index of the first in-month cell, which equals
                    // firstDayOffset. i - oldI is then day of month minus 1. With offset 3, cell 3
                    // is the 1st and reads eventFlags[0] and specialDays[1].
                    if (oldI == -1) {
                        oldI = i;
                    }
                    if (eventFlags != null && (i - oldI) >= 0
                            && (i - oldI) < eventFlags.length && eventFlags[i - oldI]) {
                        canvas.drawCircle(dotX[i], dotY[i], 2.2f * density, dotPaint);
                    }
                    if (specialDays != null) {
                        if (specialDays[i - oldI + 1] == 1) {
                            Paint specialPaint = new Paint();
                            specialPaint.setColor(0xFFF9912F);
                            specialPaint.setTextSize((float) (9.78 * density));
                            canvas.drawText("休", restLabelX[i], restLabelY[i] + density * 10, specialPaint);
                        }
                        if (specialDays[i - oldI + 1] == 2) {
                            Paint specialPaint = new Paint();
                            specialPaint.setColor(0xFF2BABEE);
                            specialPaint.setTextSize((float) (9.78 * density));
                            canvas.drawText("班", restLabelX[i], restLabelY[i] + density * 10, specialPaint);
                        }
                    }
                }
                // i advances for every cell, in or out of the month, so it stays aligned with the
                // per-cell arrays.
                i++;
            }
    }

    /**
     * Moves selectionRect in a straight line to rectf over 200 ms. The range 0..distance is the
     * straight-line distance, and SelectionMoveListener splits it back into x and y. Callers only
     * pass a different cell, so distance is never zero.
     */
    private void animateSelectionTo(RectF rectf) {
        float dx = rectf.left - selectionRect.left;
        float dy = rectf.top - selectionRect.top;
        // For example, a move of 30 across and 40 down gives distance = 50.
        float distance = (float) Math.hypot(dx, dy);

        // The start is copied because selectionRect itself moves on every frame, and offsets must
        // be measured from a fixed origin.
        RectF startRect = new RectF(selectionRect);

        ValueAnimator animator = ValueAnimator.ofFloat(0F, distance);
        animator.addUpdateListener(new SelectionMoveListener(this, dx, distance, dy, startRect));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Every down resets the state to the undecided horizontal state and clears any drag offset,
     * and clears dragging so ACTION_UP can act again.
     */
    void startTouch(MotionEvent motionEvent) {
        touchState = TOUCH_HORIZONTAL;
        viewStartX = 0;
        dragging = false;
        invalidate();
    }

    /**
     * distanceX and distanceY are added into totals that restart whenever needReset is set, which
     * happens on ACTION_DOWN and after a refused month switch. The whole drag is therefore judged,
     * not the last step.
     */
    void handleScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        onScrollStart();
        if (needReset) {
            totalDx = 0F;
            totalDy = 0F;
            needReset = false;
        }
        totalDx += distanceX;
        totalDy += distanceY;
        // The totals are truncated to ints before the comparisons below.
        int totalX = (int) totalDx;
        int totalY = (int) totalDy;
        if (touchState == TOUCH_HORIZONTAL) {
            int deltaX = Math.abs(totalX);
            int deltaY = Math.abs(totalY);
            swipeDirection = SWIPE_NONE;
            // 首先判断是否是水平滑动：
            // 1、deltaX 需大于 deltaY 的 3 倍
            // 2、deltaX 需大于 swipeThreshold
            // 只有满足以上条件时才认为是水平滑动
            if (3 * deltaX > deltaY) {
                // Example: totals of 20 across and 50 down give 3 * 20 = 60 > 50, and 20 > 16
                // passes swipeThreshold, so a switch is attempted.
                if (deltaX > swipeThreshold) {
                    // A true result from canSwitchMonth is treated as a refusal: needReset
                    // restarts the totals and the state stays horizontal. On false, the page
                    // enters TOUCH_ANIMATION and loads the adjacent month into the next page. A
                    // positive viewStartX passes a negative offset, which loads the following
                    // month.
                    boolean isOverScrolled = canSwitchMonth(totalX);
                    if (!isOverScrolled) {
                        touchState = TOUCH_ANIMATION;
                        viewStartX = totalX;
                        prepareNextView(-viewStartX);
                    } else
                        needReset = true;
                }
                // 如果是水平滑动，不再判断是否是垂直滑动
            } else if (deltaY > 64) {
                // Reached only when the ratio test fails and the vertical total passes 64 px. The
                // parent may then intercept the gesture.
                touchState = TOUCH_VERTICAL;
                if (parent != null)
                    parent.allowParentIntercept();
            }
        } else if ((touchState & TOUCH_ANIMATION) != 0) {
            // While animating, the offset follows the whole drag. Crossing zero reverses the
            // direction and needs the opposite month.
            viewStartX = totalX;
            if (viewStartX != 0) {
                // A negative offset counts as SWIPE_LEFT and a positive one as SWIPE_RIGHT. Zero
                // is skipped above.
                int deltaR = viewStartX <= 0 ? SWIPE_LEFT : SWIPE_RIGHT;
                if (swipeDirection == SWIPE_NONE)
                    swipeDirection = deltaR;
                else if (deltaR != swipeDirection) {
                    // The new direction is checked again. A refusal drops back to the undecided
                    // state with no offset and restarts the totals.
                    boolean isOverScrolled = canSwitchMonth(viewStartX);
                    if (!isOverScrolled) {
                        prepareNextView(-viewStartX);
                        swipeDirection = deltaR;
                    } else {
                        needReset = true;
                        viewStartX = 0;
                        swipeDirection = SWIPE_NONE;
                        touchState = TOUCH_HORIZONTAL;
                    }
                }
            }
        }
        // In the vertical state, viewStartY is kept within 0..maxViewStartY.
        if ((touchState & TOUCH_VERTICAL) != 0) {
            if (viewStartY < 0)
                viewStartY = 0;
            else if (viewStartY > maxViewStartY)
                viewStartY = maxViewStartY;
        }
        hasMoved = true;
        invalidate();
    }

    static void dispatchTap(MonthPageView monthPageView, MotionEvent motionEvent) {
        monthPageView.handleTap(motionEvent);
    }

    static void dispatchScroll(MonthPageView monthPageView, MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        monthPageView.handleScroll(downEvent, currentEvent, distanceX, distanceY);
    }

    /**
     * Builds the cell's date as gridStart plus i days and compares year, month and day with the
     * current time. This runs once per cell on each draw.
     */
    private boolean isToday(int i) {
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) gridStart.clone();
        day.add(Calendar.DAY_OF_MONTH, i);
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
    }

    void handleTap(MotionEvent motionEvent) {
        // Taps are ignored for any gesture that has scrolled, because hasMoved stays set until up
        // or cancel.
        if (!tapEnabled || hasMoved)
            return;
        MobclickAgent.onEvent(getContext(), "tapMonthViewDayCell");
        float dayWidth = 1.0F * viewWidth / 7f;
        float x = 0;
        float y = 0;

        int line = 0;
        int row = 0;

        float touchY = motionEvent.getY();
        while (touchY > y + lineHeight + marginTop) {
            line++;
            y += lineHeight + marginTop;
        }
        float touchX = motionEvent.getX();
        // The same stepping over columns of viewWidth / 7, so row ends as the column index.
        while (touchX > x + dayWidth) {
            row++;
            x += dayWidth;
        }
        int index = row + line * 7;
        // The bounds check drops taps below the last row, and inMonth drops days of neighbouring
        // months.
        if (index < inMonth.length && inMonth[index]) { //点击某天
            // Tapping the selected cell again skips the move but still notifies the listener.
            if (index != selectedIndex) {
                selectedIndex = index;
                currentLine = line;
                selected = (Calendar) gridStart.clone();
                selected.add(Calendar.DAY_OF_MONTH, selectedIndex);
                RectF dayRectF = getDayRect(index);
                animateSelectionTo(dayRectF);
            }
            if (onDateChangedListener != null) {
                // The listener call is posted to this thread's message queue, so it runs after the
                // current touch handling returns.
                Handler handler = new Handler();
                handler.post(new DateSelectRunnable(this));
            }
        }
    }

    final void onScrollEnd(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        boolean movedLeft = false;
        onScrollStart();
        // dragging tells ACTION_UP that the release was already handled here, so it doesn't start
        // a second slide.
        dragging = true;
        if ((touchState & TOUCH_ANIMATION) != 0) {
            // movedLeft is true when the finger ended to the left of where the gesture began.
            if ((int) currentEvent.getX() - (int) downEvent.getX() < 0)
                movedLeft = true;
            else
                movedLeft = false;
            // Slides from the current offset to a full width at the gesture's x velocity.
            // animateSlide flips the sign of the end for a negative offset.
            animateSlide(movedLeft, viewStartX, width, velocityX);
        } else if ((touchState & TOUCH_VERTICAL) != 0) {
            // A vertical gesture ends with no slide and no offset.
            touchState = TOUCH_NONE;
            viewStartX = 0;
        }
    }

    static void dispatchDown(MonthPageView monthPageView, MotionEvent motionEvent) {
        monthPageView.startTouch(motionEvent);
    }

    /**
     * i / Math.abs(i) is +1 or -1, so calendar is the adjacent month in the drag's sign. i must be
     * non-zero, and both callers only call with a non-zero offset.
     */
    private boolean canSwitchMonth(int i) {
        Calendar calendar = (Calendar) currentMonth.clone();
        calendar.add(MONTH, i / Math.abs(i));
        return CalendarUtils.isYearInRange(i, calendar);
    }

    private boolean isCurrentMonth(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return calendar.get(YEAR) == today.get(YEAR) && calendar.get(MONTH) == today.get(MONTH);
    }

    /*
     * 选中日期
     */
    private void selectDate(Calendar calendar) {
        selected = (Calendar) calendar.clone();
        int lastIndex = selectedIndex;
        boolean selectedOnce = selectedIndex != -1;
        // currentMonth is on the 1st, so the difference is day - 1. For example, the 15th with
        // offset 3 gives 17: row 2, column 3. Only DATE is compared, so the index is meaningful
        // only for a date inside currentMonth.
        selectedIndex = (calendar.get(Calendar.DATE) - currentMonth.get(Calendar.DATE))
                + firstDayOffset;
        currentLine = (selectedIndex / 7);
        RectF targetRectF = getDayRect(selectedIndex);
        // The move is animated only when an earlier selection exists, the rect holds numbers and
        // the cell changed. Otherwise the rect jumps, as on a fresh month.
        if (selectedOnce && !Double.isNaN(selectionRect.top) && selectedIndex != lastIndex){
            animateSelectionTo(targetRectF);
        } else {
            selectionRect.set(targetRectF);
        }
    }

    private boolean prepareNextView(int offset) {
        /*
         * Get the next view
         */
        MonthPageView nextView = (MonthPageView) viewFlipper.getNextView();
        /*
         * Select today if the new month is the current month, else its first day
         */
        Calendar nextMonth = (Calendar) currentMonth.clone();
        boolean left = false;
        // A positive offset loads the previous month. Zero or negative loads the next month, and
        // the method returns true for that case.
        if (offset > 0) {
            left = false;
            nextMonth.add(MONTH, -1);
        } else {
            left = true;
            nextMonth.add(MONTH, 1);
        }

        if (CalendarUtils.isSameMonth(Calendar.getInstance(), nextMonth))
            nextMonth = Calendar.getInstance();
        else
            nextMonth.set(DATE, 1);

        // The next page receives its month, and syncNextView rebuilds its grid and selection
        // through updateMonth(null).
        nextView.setMonth(nextMonth);
        syncNextView(nextView);
        return left;
    }


    /**
     * Returns a square of side radius centred in cell i. For example, with viewWidth 700,
     * lineHeight 100, marginTop 20 and radius 60, cell 9 (row 1, column 2) is centred at (250,
     * 190) and spans 220..280 by 160..220.
     */
    private RectF getDayRect(int i) {
        RectF rectF = new RectF();
        int row = i / 7;
        int column = i % 7;
        float cX = (column + 0.5f) * (viewWidth / 7f);
        // Each row adds one marginTop above it, matching layoutDayCells, which starts at tempY =
        // marginTop.
        float cY = (row + 0.5f) * lineHeight + (row + 1) * marginTop;
        rectF.left = cX - radius / 2f;
        rectF.top = cY - radius / 2f;
        rectF.right = rectF.left + radius;
        rectF.bottom = rectF.top + radius;
        return rectF;
    }

    final void onScrollStart() {
    }

    /**
     * Fills one label pair per cell from gridStart onward. Solar day, lunar day and weekday
     * advance as parallel counters, and the lunar date is recomputed only at a lunar month
     * boundary. The lunar day name can be replaced, in order, by a solar term, a shu-jiu or fu
     * day, a lunar festival, or another special day.
     */
    private void buildDayLabels() {
        lunarTexts = new String[lineCount * 7];
        solarTexts = new String[lineCount * 7];
        HolidayManager holiday = new HolidayManager();
        Calendar calendar = (Calendar) gridStart.clone();

        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 计算节气的dayOfMonth
        int[] cq = new int[2];
        LunarCalendar lunarCalendar = new LunarCalendar(getContext());
        // Term indices come from currentMonth: MONTH 2 asks for terms 4 and 5. The maps below are
        // also keyed by day of month alone.
        cq[0] = lunarCalendar.getTermDay(currentMonth.get(Calendar.YEAR), 2
                * (currentMonth.get(Calendar.MONTH) + 1) - 2);
        cq[1] = lunarCalendar.getTermDay(currentMonth.get(Calendar.YEAR), 2
                * (currentMonth.get(Calendar.MONTH) + 1) - 1);
        Map<Integer, String> s9f9dayMap = lunarCalendar.getShuJiuDays(
                currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH) + 1);
        Map<Integer, String> fuDayMap = lunarCalendar.getFuDays(
                currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH) + 1);

        // 设置农历日期
        LunarDate ld = new LunarDate(calendar);
        int lunarDayOfMonth = ld.getDay();
        int lunarMonth = ld.getMonth();
        int maxDayOfLunarMonth;
        // The length of the current lunar month is needed to detect when lunarDayOfMonth rolls
        // over.
        if (ld.isLeap()) {
            maxDayOfLunarMonth = LunarDate.getLeapMonthDays(ld.getYear());
        } else {
            maxDayOfLunarMonth = LunarDate.getMonthDays(ld.getYear(), ld.getMonth() + 1);
        }

        for (int i = 0; i < lineCount * 7; i++) {

            lunarTexts[i] = "";
            solarTexts[i] = String.valueOf(dayOfMonth);

            // 转换为农历日期，设置Label
            String label;
            // On lunar day 1 the cell shows the lunar date's text, with 闰 in front for a leap
            // month, instead of a day name.
            if (lunarDayOfMonth == 1) {
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                LunarDate lunarDate = new LunarDate(calendar);
                if (lunarDate.isLeap())
                    label = "闰" + lunarDate.toString();
                else
                    label = lunarDate.toString();
            } else {
                label = LunarDate.getDayName(lunarDayOfMonth);
            }

            // 设置二十四节气
            if (dayOfMonth == cq[0] || dayOfMonth == cq[1]) {
                String temp = lunarCalendar.getDayLabel(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, dayOfMonth);
                // Labels of one character or fewer never replace the current label. The festival
                // checks below follow the same rule.
                if (temp.length() > 1) {
                    label = temp;
                }
            } else if (s9f9dayMap.containsKey(dayOfMonth)) {
                label = s9f9dayMap.get(dayOfMonth);
            } else if (fuDayMap.containsKey(dayOfMonth)) {
                label = fuDayMap.get(dayOfMonth);
            }

            // 查询农历节假日
            String festival = holiday.getLunarFestivalName(lunarMonth, lunarDayOfMonth,
                    maxDayOfLunarMonth);
            if (festival.length() > 1) {
                label = festival;
                // On January 1 the special-day name takes precedence over a lunar festival.
                if (calendar.get(Calendar.MONTH) + 1 == 1
                        && dayOfMonth == 1) {
                    label = holiday.getSpecialDayName(calendar.get(Calendar.MONTH),
                            dayOfMonth, dayOfWeek);
                }
            } else {
                //查询所有的节假日
                festival = holiday.getSpecialDayName(calendar.get(Calendar.MONTH),
                        dayOfMonth, dayOfWeek);
                if (festival.length() > 1) {
                    label = festival;
                }
            }
            lunarTexts[i] = label;


            // 下一次循环
            lunarDayOfMonth++;
            dayOfMonth++;
            dayOfWeek++;

            // 月份进位
            if (dayOfMonth > maxDayOfMonth) {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                dayOfMonth = 1;
            }

            // 阴历超出范围，下一个月的阴历重新计算
            if (lunarDayOfMonth > maxDayOfLunarMonth) {
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                ld = new LunarDate(calendar);
                lunarDayOfMonth = ld.getDay();
                lunarMonth = ld.getMonth();
                if (ld.isLeap())
                    maxDayOfLunarMonth = LunarDate.getLeapMonthDays(ld.getYear());
                else
                    maxDayOfLunarMonth = LunarDate.getMonthDays(ld.getYear(),
                            ld.getMonth() + 1);
            }

            // Wraps to 1 to stay in Calendar's DAY_OF_WEEK range of 1..7.
            if (dayOfWeek > 7) {
                dayOfWeek = 1;
            }
        }
    }

    private void layoutDayCells() {
        int month = currentMonth.get(MONTH);
        Calendar calendar = (Calendar) gridStart.clone();
        int tempY = marginTop;
        solarX = new float[lineCount * 7];
        solarY = new float[lineCount * 7];
        lunarX = new float[lineCount * 7];
        lunarY = new float[lineCount * 7];
        dotX = new float[lineCount * 7];
        dotY = new float[lineCount * 7];
        inMonth = new boolean[lineCount * 7];
        restLabelX = new float[lineCount * 7];
        restLabelY = new float[lineCount * 7];

        int index = 0;
        // This local value shadows the static columnWidth and uses the screen-based viewWidth.
        float columnWidth = 1.0f * viewWidth / 7;
        for (int line = 0; line < lineCount; line++) {
            float tempX = 0;
            for (int day = 0; day < 7; day++) {
                // 阳历位置
                float textWidth = solarPaint.measureText(solarTexts[index]);
                solarX[index] = tempX + (columnWidth - textWidth) / 2;
                // Places the baseline so the text is centred in the line, since ascent is
                // negative, then raises it by lineHeight / 6. The lunar text sits 10dp lower and
                // the dot 6dp below that.
                solarY[index] = tempY + (lineHeight - solarPaint.descent() - solarPaint.ascent()) * 0.5f - lineHeight / 6f;
                //农历位置
                textWidth = lunarPaint.measureText(lunarTexts[index]);
                lunarX[index] = tempX + (columnWidth - textWidth) / 2;
                lunarY[index] = solarY[index] + 10f * density;
                //零散日子(点)
                dotX[index] = tempX + columnWidth / 2;
                dotY[index] = lunarY[index] + 6f * density;

                // Only the MONTH field is compared, which is enough within a grid of at most six
                // weeks.
                if (calendar.get(Calendar.MONTH) == month)
                    inMonth[index] = true;
                else
                    inMonth[index] = false;

                //特殊日子(休、班)
                restLabelX[index] = tempX + (7f * density);
                restLabelY[index] = tempY;
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                tempX += columnWidth;
                index++;
            }
            // The row step is lineHeight + marginTop, the same step handleTap uses to find the
            // row.
            tempY += lineHeight + marginTop;
        }
    }

    /**
     * 添加特殊日(休、班)
     */
    private void getSpecialDays() {
        // Slots 1..31 cover any month length. Each day's status comes from HolidayManager as cal
        // advances one day at a time from the 1st.
        specialDays = new int[52];
        HolidayManager holiday = new HolidayManager();
        Calendar cal = (Calendar) currentMonth.clone();
        cal.set(Calendar.DATE, 1);
        for (int i = 1; i <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            specialDays[i] = holiday.getHolidayStatusForCalendar(cal);
            cal.add(Calendar.DATE, 1);
        }
    }

    private void syncNextView(MonthPageView monthPageView) {
        monthPageView.updateMonth(null);
    }

    private void setMonth(Calendar calendar) {
        // A clone, so that updateMonth moving the date to the 1st never changes the caller's
        // Calendar.
        currentMonth = (Calendar) calendar.clone();
    }

    public void loadEventData() {
        CalendarSyncHelper.start(getContext(), new OffsetUpdateListener(this));
    }

    /*
     * 初始化日历，主要是计算一些与时月视图相关的量
     */
    public void initMonth(Context context, Calendar calendar, Calendar calendar1) {
        setMonth(calendar);
        updateMonth(calendar1);
    }

    /*
     * update month
     */
    public void updateMonth(Calendar calendar) {
        // The 1st is required by gridStart, selectDate's index arithmetic and getSpecialDays.
        currentMonth.set(DATE, 1);
        // 计算行数
        lineCount = CalendarUtils.getWeekRows(currentMonth, firstDayOfWeek);

        // For example, height 600 with 5 rows gives lineHeight 100 and marginTop (600 - 500) / 5 =
        // 20. With 6 rows, marginTop is 0.
        lineHeight = height / 6;
        marginTop = (height - lineCount * lineHeight) / lineCount;

        // 计算月视图的第一个Grid的起始日期
        gridStart = (Calendar) currentMonth.clone();


        firstDayOffset = 0;
        // Steps back one day at a time. A 1st on Wednesday (4) with firstDayOfWeek Sunday (1)
        // takes 3 steps. firstDayOfWeek must be a DAY_OF_WEEK value, 1..7, for this loop to end.
        while (gridStart.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            gridStart.add(Calendar.DAY_OF_MONTH, -1);
            firstDayOffset++;
        }

        // Selection comes after the offset and line metrics, since selectDate and getDayRect read
        // them.
        boolean flag = isCurrentMonth(currentMonth);
        if (calendar == null) {
            if (flag)
                selectDate(Calendar.getInstance());
            else
                selectDate(currentMonth);
        } else {
            selectDate(calendar);
        }
        // The previous month's flags are cleared so that drawDays skips dots and marks until new
        // data is set.
        eventFlags = null;
        specialDays = null;

        // Labels must exist before layout, because layoutDayCells measures their widths.
        buildDayLabels();
        layoutDayCells();
        new MonthScheduleLoadTask(this).execute();
        getSpecialDays();

        invalidate();
    }

    /**
     * i is the first day of week and j the height. This must run before the other setters, because
     * paints, height and currentMonth are created here.
     */
    public void setup(Calendar calendar, int i, int j) {
        firstDayOfWeek = i;
        height = j;
        initPaints(getContext());
        initMonth(getContext(), calendar, null);
    }

    public void resetState() {
        needLoad = true;
        needLayout = false;
        hasMoved = false;
    }

    public void reloadData() {
        new MonthScheduleLoadTask(this).execute();
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getLineNum() {
        return lineCount;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public Calendar getSelected() {
        return selected;
    }

    private void animateSlide(final boolean next, float start, float end, float velocity) {
        animating = true;
        // For example, width 1080 and start -300 leave 780 px. end becomes -1080, so the slide
        // continues in the drag's direction to a full page.
        remainingDistance = end - Math.abs(start);
        if (start < 0F) {
            end *= -1;
        }

        // The animator drives the "viewStartX" property through setViewStartX(float), which also
        // redraws on every frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "viewStartX", start, end);
        animator.setDuration(SlideAnimations.computeDuration(remainingDistance, Math.abs(end), velocity));
        animator.setInterpolator(slideInterpolator);
        // When the animation ends, PageSwitchListener flips the flipper and clears animating.
        animator.addListener(new PageSwitchListener(this));
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        if (handler == null)
            handler = getHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        resetState();
        super.onDetachedFromWindow();
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        // On the first draw only, viewStartY is clamped.
        if (needLayout) {
            clampViewStartY(getWidth(), getHeight());
            needLayout = false;
        }
        canvas.save();
        // The outer save brackets both this shift and the neighbour's shift so that the final
        // restore undoes them.
        canvas.translate(-viewStartX, 0F);
        canvas.save();
        drawDays(canvas);
        canvas.restore();

        // During a switch the next page is drawn one width to the right when viewStartX > 0, else
        // to the left. This calls its onDraw on this canvas, which is why WrongCall is suppressed.
        if ((touchState & TOUCH_ANIMATION) != 0) {
            float off = width;
            if (viewStartX > 0) {
                off = width;
            } else {
                off = -width;
            }
            canvas.translate(off, -0F);
            MonthPageView nextPage = (MonthPageView) viewFlipper.getNextView();
            // Zeroing the neighbour's state keeps its onDraw from drawing its own neighbour in
            // turn.
            nextPage.touchState = 0;
            nextPage.onDraw(canvas);
            canvas.translate(-off, 0F);
        } else {
            canvas.translate(viewStartX, -0F);
        }

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int i, int j, int k, int l) {
        width = i;
        height = j;
        // Written into the static field, so every instance sees the width of the last view
        // resized.
        columnWidth = i / 7;

        clampViewStartY(i, j);
    }

    /**
     * TOUCH_ANIMATION and TOUCH_VERTICAL are separate bits so that they can be tested with & in
     * onDraw and the handlers.
     */
    private final static int TOUCH_HORIZONTAL = 1;
    private final static int TOUCH_NONE = 0;
    private final static int TOUCH_VERTICAL = 32;
    private final static int SWIPE_NONE = 0;
    private final static int SWIPE_LEFT = 1;
    private final static int SWIPE_RIGHT = -1;
    private final static int TOUCH_ANIMATION = 64;

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While a slide runs, touches are refused so that the offset can't be changed
        // mid-animation.
        if (animating)
            return false;
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The next scroll then restarts totalDx and totalDy.
                needReset = true;
                tapEnabled = true;
                gestureDetector.onTouchEvent(motionEvent);
                break;

            case MotionEvent.ACTION_MOVE:
                gestureDetector.onTouchEvent(motionEvent);
                break;

            case MotionEvent.ACTION_UP:
                needReset = false;
                gestureDetector.onTouchEvent(motionEvent);
                if (!tapEnabled) {
                    tapEnabled = true;
                    this.viewStartX = 0;
                    invalidate();
                } else if (!dragging) {
                    if (hasMoved) {
                        hasMoved = false;
                        invalidate();
                    }
                    if ((touchState & TOUCH_ANIMATION) != 0)
                        if (Math.abs(this.viewStartX) > columnWidth)
                            animateSlide(this.viewStartX > 0, this.viewStartX,
                                    width, 0F);
                        else {
                            invalidate();
                            this.viewStartX = 0;
                        }
                }
                // Cleared after the handling above so that the next gesture can tap again.
                hasMoved = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                gestureDetector.onTouchEvent(motionEvent);
                hasMoved = false;
                break;

            default:
                // Other actions go to the detector, and fall back to View's handling when it
                // doesn't consume them.
                if (!gestureDetector.onTouchEvent(motionEvent))
                    return super.onTouchEvent(motionEvent);
                break;
        }

        return true;
    }

    public void setFirstDayType(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        // The grid is rebuilt with the new week start, keeping the current selection.
        updateMonth(this.selected);
    }

    public void setOnDateChangedListener(OnDayChangedListener listener) {
        onDateChangedListener = listener;
    }

    public void setParent(GroupMonthView parent) {
        this.parent = parent;
    }

    public void setSelected(Calendar calendar) {
        // A date in another month first rebuilds the grid for that month with the date selected.
        // selectDate then finds the same index and places the rect without animation.
        if (!CalendarUtils.isSameMonth(calendar, currentMonth))
            initMonth(getContext(), calendar, calendar);
        selectDate(calendar);
        invalidate();
    }

    public void setViewStartX(float f) {
        // Truncated to int, since the animator supplies floats.
        viewStartX = (int) f;
        invalidate();
    }

    public void setViewStartY(int i) {
        viewStartY = i > maxViewStartY ? maxViewStartY : i;
        invalidate();
    }

}
