/*
 * Draws one seven-day calendar row with a column per day. Each column shows the solar day number,
 * a lunar or festival label, an event dot, a holiday marker or icon, and a ring for today or the
 * selected day. Taps select a day, and horizontal swipes move to the adjacent week. setDates or
 * setFirstDayType put weekStart and selectedDate in place, and updateLayout turns them into the
 * per-column texts and positions that onDraw paints through drawDays. Touches go from onTouchEvent
 * into a GestureDetector whose callbacks move gestureState between idle, touched, vertical and
 * horizontal. A horizontal drag prepares the flipper's other WeekView for the neighbouring week
 * and draws it alongside; animateSwipe then slides it in, flips views and reports the new
 * selection.
 */
package com.sollerix.coco.nd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.helper.CalendarSyncHelper;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.SlideAnimations;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Works in pairs inside an AnimatedViewFlipper, and several fields are package-visible so one
 * instance can reset and draw its sibling directly.
 */
@SuppressLint("ViewConstructor")
public class WeekView extends View {

    /**
     * Shared by every instance; at zero, any horizontal movement that beats the vertical movement
     * can start a horizontal swipe.
     */
    private static int swipeStartThreshold = 0;

    /**
     * Cleared together with dayIcons in updateLayout; handleTap reports the stored name of the
     * tapped column.
     */
    Map<Integer, String> dayIconNames = new TreeMap<>();

    /**
     * Horizontal drag offset in pixels; onDraw shifts the content by -offsetX, so a positive value
     * moves the days left.
     */
    int offsetX;

    /**
     * Indexed by day of month through the parsed solar text, not by column; null means no dots are
     * drawn.
     */
    boolean[] hasEventFlags;

    /**
     * Static, so the last onSizeChanged of any instance sets it to a seventh of that width;
     * ACTION_UP uses it as the distance a drag must exceed to complete a swipe.
     */
    private static int dayWidthStatic = 32;
    private int maxOffsetY;
    private int startOffsetY;
    private final QuinticInterpolator interpolator;

    private Paint solarPaint;
    private Paint lunarPaint;
    private Paint dotPaint;
    private Paint fillPaint;
    private Paint selectionPaint;
    private Paint circlePaint;

    /**
     * Sign of offsetX during a horizontal drag, with 0 before a direction is known; a sign change
     * makes handleScroll rebuild the sibling for the other week.
     */
    private int scrollDirection;

    /**
     * Row height from the constructor; rings, text baselines and the selection oval are all laid
     * out against it.
     */
    private int rowHeight;

    /**
     * Real view width from onSizeChanged, used as the full slide distance; viewWidth below is the
     * screen width used for column layout.
     */
    private int viewWidthPx;
    private int viewHeight;

    /**
     * This and the other per-column arrays have seven entries filled by updateLayout and read by
     * drawDays.
     */
    private float[] dotX;
    private float[] dotY;
    private float[] solarX;
    /**
     * Holiday status per column from HolidayManager; drawDays draws a marker for codes 1 and 2 and
     * skips everything while the array is null.
     */
    int[] specialDays;
    private float[] solarY;
    private float[] lunarY;
    private float[] lunarX;
    private float[] specialX;
    private float[] specialY;
    private String[] solarTexts;
    private String[] lunarTexts;
    /**
     * Raw pixels, not dp; used for the view padding and as the left inset of column 0.
     */
    private int padding = 8;
    /**
     * Clamped from above by setViewStartY against maxOffsetY.
     */
    private int offsetY;
    Map<Integer, Bitmap> dayIcons = new TreeMap<>();
    private float[] iconX;
    private float[] iconY;
    private int viewWidth;

    private Handler handler;
    /**
     * Set once a horizontal drag moves, and blocks handleTap until ACTION_UP, ACTION_CANCEL or
     * reset clears it.
     */
    private boolean scrolling = false;
    /**
     * True while a swipe animation runs; onTouchEvent returns false for every event during that
     * time.
     */
    boolean animating = false;
    /**
     * Mutated in place by handleTap, which shifts it by the column difference instead of
     * rebuilding it.
     */
    Calendar selectedDate;

    /**
     * Sum of the detector's scroll distances since the first scroll after ACTION_DOWN, so it
     * measures total drag rather than per-event steps.
     */
    private float scrollDistanceX;

    private float scrollDistanceY;
    /**
     * Set on ACTION_DOWN so the next handleScroll zeroes both accumulators before adding.
     */
    private boolean scrollReset = false;

    protected boolean ready = true;
    protected Context context;
    private float[] dashPattern = new float[8];
    private RectF dayBounds = new RectF();
    /**
     * Date shown in column 0; it must be set through setDates before layout, drawing or any touch,
     * since all of those clone it.
     */
    Calendar weekStart;
    private RectF iconBounds = new RectF();
    /**
     * Column of selectedDate, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    private RectF selectionBounds = new RectF();
    private RectF circleBounds = new RectF();
    OnDayChangedListener dateChangeListener = null;
    private final GestureDetector gestureDetector;

    // 0 idle, 1 touched, 0x20 vertical scroll, 0x40 horizontal swipe
    int gestureState = 0;
    /**
     * Set only by handleFling; when true, ACTION_UP leaves finishing the swipe to the fling
     * animation.
     */
    private boolean dragged;
    final AnimatedViewFlipper viewSwitcher;
    private float density;
    private float dashWidth;

    /**
     * Remaining pixels the swipe animation still has to cover; animateSwipe uses it for the
     * duration.
     */
    float animDistance = 0;

    /**
     * height is the row height used for all vertical layout; density must be read before init,
     * because init scales text sizes by it.
     */
    public WeekView(Context context, AnimatedViewFlipper viewSwitcher, int height) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        dashWidth = 2 * density;
        Arrays.fill(dashPattern, dashWidth);
        setPadding(padding, 0, padding, 0);
        rowHeight = height;
        this.context = context;
        this.viewSwitcher = viewSwitcher;
        // Each callback returns true so the detector keeps delivering the rest of the gesture to
        // this view.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                handleDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // ignoreTap is public so callers can suppress tap selection without touching
                // gesture handling.
                if (!ignoreTap) handleTap(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                handleScroll(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                handleFling(e1, e2, velocityX, velocityY);
                return true;
            }

        });
        // With long press enabled, GestureDetector stops sending onScroll after a long press
        // fires; disabling it keeps slow drags working.
        gestureDetector.setIsLongpressEnabled(false);
        interpolator=new QuinticInterpolator(this);
        init(context);
    }


    /**
     * Animates offsetX from the current drag distance to a full width dx, taking the sign of
     * distance. For example, distance=-120 and dx=1080 give animDistance 960 and the target -1080,
     * so the row slides right one width. When the animation ends the views flip.
     */
    private View animateSwipe(final boolean toLeft, float distance, float dx, float velocity) {
        // Analytics event counting week swipes.
        MobclickAgent.onEvent(getContext(), "swipToChangeWeek");
        animating = true;
        animDistance = dx - Math.abs(distance);
        if (distance < 0) {
            dx *= -1;
        }
        // The nineoldandroids ObjectAnimator finds setViewStartX by the property name
        // "viewStartX", so each frame stores offsetX and redraws.
        com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "viewStartX", new float[]{distance, dx});
        // Duration comes from the remaining distance, the full width and the velocity, which is 0
        // when the swipe ends on ACTION_UP instead of a fling.
        animator.setDuration(SlideAnimations.computeDuration(animDistance, Math.abs(dx), velocity));
        animator.setInterpolator(interpolator);
        animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Both views lose their offset and drag state before the flip, so neither draws
                // shifted once shown.
                offsetX = 0;
                gestureState = 0;
                reset();
                final WeekView next = (WeekView) viewSwitcher.getNextView();
                next.offsetX = 0;
                next.gestureState = 0;
                viewSwitcher.showNext();
                WeekView current = (WeekView) viewSwitcher.getCurrentView();
                // The view that is now current was prepared by prepareNextView, and its listener
                // receives its selectedDate; that view needs a listener set, or this call fails.
                current.dateChangeListener.onDayChanged(current.selectedDate, false);
                // Cleared last so touches stay ignored until the flip and notification have
                // finished.
                animating = false;
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        animator.start();
        return null;
    }

    /**
     * Called by handleTap and selectDay with the old and new column whenever the selection moves.
     */
    @SuppressWarnings("UnusedParameters")
    private void onSelectionChanged(int oldIndex, int newIndex) {

    }

    /**
     * Column arrays have seven slots, one per weekday; lunarTexts is allocated later by
     * loadDayLabels.
     */
    private void init(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        selectedIndex = -1;

        selectionPaint = new Paint();
        // This colour is only a starting value; drawDays sets colour and style again before each
        // use.
        selectionPaint.setColor(Color.argb(102, 255, 255, 255));
        selectionPaint.setAntiAlias(true);

        solarPaint = new Paint();
        solarPaint.setColor(getResources().getColor(R.color.title_bar_background));
        solarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.solor_size) * density);
        solarPaint.setAntiAlias(true);

        circlePaint=new Paint();
        circlePaint.setStrokeWidth(1*density);
        circlePaint.setColor(0xFFF9912F);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#7fffffff"));
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#7fffffff"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        lunarPaint = new Paint();
        lunarPaint.setColor(getResources().getColor(R.color.month_lunar_color));
        lunarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.lunar_size) * density);
        lunarPaint.setAntiAlias(true);

        // Columns are laid out against the screen width, so the layout assumes the view spans the
        // whole screen.
        viewWidth = DisplayUtils.getScreenWidth(context);

        solarX = new float[7];
        solarY = new float[7];
        lunarX = new float[7];
        lunarY = new float[7];
        dotX = new float[7];
        dotY = new float[7];
        specialX = new float[7];
        specialY = new float[7];
        iconX =  new float[7];
        iconY =  new float[7];

        solarTexts = new String[7];
    }

    /**
     * Columns are (viewWidth - 2*padding)/7 wide. With viewWidth 1080, padding 8, rowHeight 150
     * and density 3, width is 152 and the ring radius is 75-3=72. Column 2 then spans x 316 to 460
     * when selectionPadding is 0.
     */
    private void drawDays(Canvas canvas) {
        // Moves the whole row down by a sixth of the calendar row height minus the grid offset,
        // both from DisplayUtils.
        canvas.translate(0, DisplayUtils.getCalendarRowHeight(getContext())/6-DisplayUtils.getGridOffset(getContext()));
        for (int i = 0; i < 7; i++) {
            // Colours are reset on every column because the selected column switches all three
            // paints to white.
            solarPaint.setColor(getResources().getColor(R.color.title_bar_background));
            lunarPaint.setColor(getResources().getColor(R.color.month_lunar_color));
            dotPaint.setColor(Color.parseColor("#f9912f"));
            if (selectedIndex == i) {
                float maxSize = 1f * (viewWidth - 2 * padding) / 7;
                float rawSize = Math.min(maxSize, rowHeight);
                float size = rawSize * 0.5f - 1 * density;
                // selectionPadding enlarges the oval evenly on each side while the loadEvents
                // animation runs.
                selectionBounds.left = i * maxSize + maxSize / 2 - size + padding - selectionPadding;
                selectionBounds.top = rowHeight / 2f - size - selectionPadding;
                selectionBounds.right = selectionBounds.left + 2 * size + 2 * selectionPadding;
                selectionBounds.bottom = selectionBounds.top + 2 * size + 2 * selectionPadding;
                // The same orange is drawn as a 1dp stroke and then as a fill, giving a solid disc
                // under white text.
                selectionPaint.setColor(0xFFF9912F);
                selectionPaint.setStyle(Paint.Style.STROKE);
                selectionPaint.setStrokeWidth(1 * density);
                canvas.drawOval(selectionBounds, selectionPaint);


                selectionPaint.setStyle(Paint.Style.FILL);
                canvas.drawOval(selectionBounds, selectionPaint);
                solarPaint.setColor(Color.WHITE);
                lunarPaint.setColor(Color.WHITE);
                dotPaint.setColor(Color.WHITE);
            } else if (isToday(i)) {
                float maxSize = 1f * (viewWidth - 2 * padding) / 7;
                float rawSize = Math.min(maxSize, rowHeight);
                float size = rawSize * 0.5f - 1 * density;
                circleBounds.left = i * maxSize + maxSize / 2 - size + padding;
                circleBounds.top = rowHeight / 2f - size;
                circleBounds.right = circleBounds.left + 2 * size;
                circleBounds.bottom = circleBounds.top + 2 * size;
                // A full 360 degree sweep with circlePaint in STROKE style draws a plain outline
                // circle.
                canvas.drawArc(circleBounds,0,360,true,circlePaint);
            }
            // An icon for the column replaces the holiday marker; the two are never drawn
            // together.
            Bitmap b = dayIcons.get(i);
            if (b != null) {
                // The icon square is a twentieth of the screen width, for example 54 px on a 1080
                // px screen.
                float len = DisplayUtils.getScreenWidth(getContext()) / 20f;
                float x = iconX[i];
                float y = iconY[i];
                iconBounds.set(x, y, x + len, y + len);
                canvas.drawBitmap(b, null, iconBounds, null);
            } else {
                if (specialDays != null) {
                    if (specialDays[i] == 1) {
                        // The marker character is drawn twice: first a 2dp white stroke, then a
                        // coloured fill on top, which gives it a white outline.
                        Paint p = new Paint();
                        p.setFakeBoldText(true);
                        p.setTextSize((float) (10.67 * density));
                        p.setColor(Color.WHITE);
                        p.setStrokeWidth(2 * density);
                        p.setStyle(Paint.Style.STROKE);
                        canvas.drawText("休", specialX[i], specialY[i], p);
                        p.setColor(0xFFF9912F);
                        p.setStrokeWidth(0 * density);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawText("休", specialX[i], specialY[i], p);
                    }
                    // Code 2 uses the same outline technique as code 1, but with the blue fill and
                    // a different character.
                    if (specialDays[i] == 2) {
                        Paint p = new Paint();
                        p.setFakeBoldText(true);
                        p.setTextSize((float) (10.67 * density));
                        p.setColor(Color.WHITE);
                        p.setStrokeWidth(2 * density);
                        p.setStyle(Paint.Style.STROKE);
                        canvas.drawText("班", specialX[i], specialY[i], p);
                        p.setColor(0xFF2BABEE);
                        p.setStrokeWidth(0 * density);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawText("班", specialX[i], specialY[i], p);
                    }
                }
            }
            canvas.drawText(solarTexts[i], solarX[i], solarY[i], solarPaint);
            canvas.drawText(lunarTexts[i], lunarX[i], lunarY[i], lunarPaint);

            // The parsed day of month, not the column, indexes hasEventFlags, so the array must
            // have at least 32 entries.
            int day = Integer.parseInt(solarTexts[i]);
            if (hasEventFlags != null)
                if (hasEventFlags[day]) {
                    canvas.drawCircle(
                            dotX[i],
                            dotY[i],
                            2 * 1.1f * density, dotPaint);
                }
        }
    }

    /**
     * Each new touch starts in state 1 with no offset and no fling, so handleScroll can choose an
     * axis afresh.
     */
    private void handleDown(MotionEvent e) {
        gestureState = 1;
        offsetX = 0;
        dragged = false;
        invalidate();
    }

    public boolean ignoreTap = false;

    final void prepareGesture() {
    }

    /**
     * Moves a copy of weekStart one day in the direction of delta's sign and asks CalendarUtils
     * about that date. delta must be nonzero, which handleScroll ensures by first requiring absDx
     * above zero.
     */
    private boolean canSwipe(int delta) {
        Calendar tmp = (Calendar) weekStart.clone();
        tmp.add(Calendar.DATE, delta / Math.abs(delta));
        return CalendarUtils.isYearInRange(delta, tmp);
    }

    /**
     * The detector reports distance as previous minus current position, so a positive sum means
     * the finger moved left. For example, 30 px left then 10 px right gives offsetX 20.
     */
    private void handleScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        prepareGesture();
        if (scrollReset) {
            scrollDistanceX = 0;
            scrollDistanceY = 0;
            scrollReset = false;
        }
        scrollDistanceX += dx;
        scrollDistanceY += dy;
        int distanceX = (int) scrollDistanceX;
        int distanceY = (int) scrollDistanceY;
        // The axis is decided once per gesture, and ties go vertical. A horizontal swipe starts
        // only when the distance passes the threshold and canSwipe returns false.
        if (gestureState == 1) {
            int absDx = Math.abs(distanceX);
            int absDy = Math.abs(distanceY);
            startOffsetY = offsetY;
            scrollDirection = 0;
            if (absDx > absDy) {
                if (absDx > swipeStartThreshold && !canSwipe(distanceX)) {
                    gestureState = 0x40;
                    offsetX = distanceX;
                    // Passing -offsetX means a leftward drag (positive offsetX) prepares the
                    // following week and a rightward drag the previous one.
                    prepareNextView(-offsetX);
                }
            } else {
                gestureState = 0x20;
            }

        } else if ((gestureState & 0x40) != 0) {
            offsetX = distanceX;
            if (offsetX != 0) {
                int newDirection;
                if (offsetX > 0) {
                    newDirection = 1;
                } else {
                    newDirection = -1;
                }
                if (scrollDirection == 0) {
                    scrollDirection = newDirection;
                } else if (newDirection != scrollDirection) {
                    // The finger crossed back over the start point, so the sibling is rebuilt for
                    // the week on the other side.
                    prepareNextView(-offsetX);
                    scrollDirection = newDirection;
                }
            }
            scrolling = true;
            invalidate();
        }
    }

    /**
     * Hit testing uses viewWidth/7 with no padding. With viewWidth 1080, column edges are near
     * 154, 309 and 463, so x=400 selects column 2. Tapping the already selected column changes
     * nothing.
     */
    private void handleTap(MotionEvent e) {
        if (scrolling) {
            return;
        }
        MobclickAgent.onEvent(getContext(), "tapWeekViewDayCell","week");
        float x = e.getX();
        float dayWidth = 1f * viewWidth / 7;
        float leftEdge = dayWidth;
        int oldSelectedIndex = selectedIndex;
        for (int i = 0; i < 7; i++) {
            if (x < leftEdge) {
                if (i != oldSelectedIndex) {
                    // With no previous date the selection is built from weekStart; otherwise the
                    // existing date moves by the column difference.
                    if (selectedDate == null) {
                        selectedDate = (Calendar) weekStart.clone();
                        selectedDate.add(Calendar.DATE, i);
                    } else {
                        selectedDate.add(Calendar.DATE, i - selectedIndex);
                    }
                    selectedIndex = i;
                    onSelectionChanged(oldSelectedIndex, selectedIndex);
                    float rawSize = Math.min(dayWidth, rowHeight);
                    float size = rawSize * 0.5f - 5;
                    selectionBounds.left = selectedIndex * dayWidth + dayWidth / 2 - size;
                    selectionBounds.top = rowHeight / 2f - size;
                    selectionBounds.right = selectionBounds.left + 2 * size;
                    selectionBounds.bottom = selectionBounds.top + 2 * size;
                    // dayIconNames is keyed by column index, not by date.
                    if (dayIconNames.containsKey(i))
                        StatReporter.recordEventAsync(getContext(), 22011, dayIconNames.get(i));
                    // The listener is told of every new selection made by tap; the boolean passed
                    // is false here, as in animateSwipe.
                    if (dateChangeListener != null) {
                        dateChangeListener.onDayChanged(selectedDate, false);
                    }
                    invalidate();
                }
                break;
            }
            leftEdge += dayWidth;
        }
    }

    /**
     * The detector handles ACTION_UP before onTouchEvent checks dragged, so setting it here stops
     * ACTION_UP from starting a second animation.
     */
    final void handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        prepareGesture();
        dragged = true;
        if ((gestureState & 0x40) != 0) {
            int dx = (int) e2.getX() - (int) e1.getX();
            // Completes a horizontal swipe with the fling velocity; the sign of offsetX decides
            // which way the row slides.
            animateSwipe(dx < 0, offsetX, viewWidthPx, velocityX);
        } else if ((gestureState & 0x20) != 0) {
            gestureState = 0;
            offsetX = 0;
        }
    }

    /**
     * The index is a day-of-year difference that wraps at year end. For example, with weekStart
     * Dec 29 of a 365-day year (day 363) and selection Jan 2 (day 2), 2-363 = -361, and adding 365
     * gives 4.
     */
    private void selectDay(Calendar selectedDate) {
        this.selectedDate = (Calendar) selectedDate.clone();
        int oldSelectedIndex = selectedIndex;
        selectedIndex = selectedDate.get(Calendar.DAY_OF_YEAR) - weekStart.get(Calendar.DAY_OF_YEAR);
        if (selectedIndex < 0) {
            selectedIndex += weekStart.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        if (oldSelectedIndex != selectedIndex) {
            onSelectionChanged(oldSelectedIndex, selectedIndex);
        }
    }

    /**
     * A positive argument (finger moved right) shows the previous week; otherwise the next. The
     * sibling selects that week's first day, or now when today falls in it, then recomputes its
     * layout. Returns true for the forward week.
     */
    private boolean prepareNextView(int offsetX) {
        boolean toRight;
        WeekView next = (WeekView) viewSwitcher.getNextView();
        next.weekStart = (Calendar) weekStart.clone();
        next.selectedDate = (Calendar) selectedDate.clone();
        if (offsetX > 0) {
            next.weekStart.add(Calendar.WEEK_OF_YEAR, -1);
            toRight = false;
        } else {
            next.weekStart.add(Calendar.WEEK_OF_YEAR, 1);
            toRight = true;
        }
        next.selectedDate = (Calendar) next.weekStart.clone();
        if (next.isInCurrentWeek(Calendar.getInstance()))
            next.selectedDate = Calendar.getInstance();
        refreshNext(next);
        return toRight;
    }

    /**
     * Compares only year, month and day, so the time of day in weekStart does not matter.
     */
    private boolean isToday(int i) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = (Calendar) weekStart.clone();
        calendar.add(Calendar.DATE, i);
        return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Walks seven days from weekStart with solar and lunar counters advanced by hand. The lunar
     * day name is the default, the month name on lunar day 1, then solar terms, nine-day and fu
     * periods, and finally lunar festivals or special solar days.
     */
    private void loadDayLabels() {
        lunarTexts = new String[7];
        HolidayManager hm = new HolidayManager();
        Calendar calendar = (Calendar) weekStart.clone();
        int solorDay = calendar.get(Calendar.DAY_OF_MONTH);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayNo = calendar.get(Calendar.DAY_OF_WEEK);

        LunarCalendar lunarCalendar = new LunarCalendar(getContext());
        LunarDate lunarDate = new LunarDate(calendar);
        int day = lunarDate.getDay();
        int month = lunarDate.getMonth();
        // Length of the current lunar month, using the leap-month length when the date is in a
        // leap month.
        int lDays = lunarDate.isLeap() ? LunarDate.getLeapMonthDays(lunarDate.getYear()) : LunarDate.getMonthDays(lunarDate.getYear(), lunarDate.getMonth() + 1);

        for (int i = 0; i < 7; i++) {
            lunarTexts[i] = "";
            String text;
            // calendar only moves on month rollover, so its day is set to solorDay before building
            // the lunar month name.
            if (day == 1) {
                calendar.set(Calendar.DAY_OF_MONTH, solorDay);
                LunarDate firstDay = new LunarDate(calendar);
                text = firstDay.isLeap() ? "闰" + firstDay.toString() : firstDay.toString();
            } else {
                text = LunarDate.getDayName(day);
            }
            // Two solar terms per month at indices month*2-2 and month*2-1; for March these are 4
            // and 5.
            int[] td = new int[]{lunarCalendar.getTermDay(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1) * 2 - 2), lunarCalendar.getTermDay(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1) * 2 - 1)};
            Map<Integer, String> sj = lunarCalendar.getShuJiuDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            Map<Integer, String> fu = lunarCalendar.getFuDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            if (solorDay == td[0] || solorDay == td[1]) {
                String str = lunarCalendar.getDayLabel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, solorDay);
                // A term label replaces the default only when it has more than one character.
                if (str.length() > 1)
                    text = str;
            } else {
                if (sj.containsKey(solorDay)) {
                    text = sj.get(solorDay);
                } else {
                    if (fu.containsKey(solorDay)) {
                        text = fu.get(solorDay);
                    }
                }
            }
            String f = hm.getLunarFestivalName(month, day, lDays);
            if (f.length() > 1) {
                text = f;
                // A lunar festival that falls on January 1 gives way to the special-day name for
                // that solar date.
                if (calendar.get(Calendar.MONTH) + 1 == 1 && solorDay == 1) {
                    text = hm.getSpecialDayName(calendar.get(Calendar.MONTH), solorDay, dayNo);
                }
            } else {
                f = hm.getSpecialDayName(calendar.get(Calendar.MONTH), solorDay, dayNo);
                if (f.length() > 1) text = f;
            }
            lunarTexts[i] = text;
            day++;
            solorDay++;
            dayNo++;
            // Example: weekStart Jan 29 reaches solorDay 32 after Jan 31, so calendar moves to Feb
            // 1 and maxDays becomes February's length.
            if (solorDay > maxDays) {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                solorDay = 1;
            }
            // Past the end of the lunar month, the lunar day, month and length are recomputed from
            // the current solar date.
            if (day > lDays) {
                calendar.set(Calendar.DAY_OF_MONTH, solorDay);
                lunarDate = new LunarDate(calendar);
                day = lunarDate.getDay();
                month = lunarDate.getMonth();
                lDays = lunarDate.isLeap() ? LunarDate.getLeapMonthDays(lunarDate.getYear()) : LunarDate.getMonthDays(lunarDate.getYear(), lunarDate.getMonth() + 1);
            }
            if (dayNo > 7) dayNo = 1;
        }
    }

    /**
     * Rebuilds everything derived from weekStart: solar texts, text sizes, lunar labels and column
     * positions. It then drops the previous week's flags, icons and markers, reselects, and starts
     * icon and holiday loading.
     */
    private void updateLayout() {
        Calendar calendar = (Calendar) weekStart.clone();
        for (int i = 0; i < 7; i++) {
            solarTexts[i] = calendar.get(Calendar.DAY_OF_MONTH) + "";
            calendar.add(Calendar.DATE, 1);
        }
        // calendar is now seven days past weekStart when passed to getWeekRows; rows other than
        // six get slightly larger text.
        if (CalendarUtils.getWeekRows(calendar, weekStart.get(Calendar.DAY_OF_WEEK)) == 6) {
            solarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.solor_size) * density);
            lunarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.lunar_size) * density);
        } else {
            solarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.solor_size) * density + 1 * density);
            lunarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.lunar_size) * density + 0.8f * density);
        }

        loadDayLabels();

        float width = (viewWidth - 2 * padding) * 1.0f / 7;
        float offset = padding;
        for (int i = 0; i < 7; i++) {
            solarX[i] = offset + (width - solarPaint.measureText(solarTexts[i])) / 2;
            // Half of rowHeight minus (descent+ascent) centres the text vertically, and
            // rowHeight/6 lifts it. For example, rowHeight 150, ascent -40 and descent 10 give
            // 90-25=65.
            solarY[i] = 0.5f * (rowHeight - (solarPaint.descent() + solarPaint.ascent())) - rowHeight / 6f;
            lunarX[i] = offset + (width - lunarPaint.measureText(lunarTexts[i])) / 2;
            lunarY[i] = solarY[i] + 12 * density;
            // The dot sits at the column centre, 7dp below the lunar baseline, which is itself
            // 12dp below the solar baseline.
            dotX[i] = width / 2 + offset;
            dotY[i] = lunarY[i] + 7 * density;
            specialX[i] = offset + 6*density;
            specialY[i] = 8 * density;
            iconX[i] = offset-1*density;
            iconY[i] = 0-1*density;
            offset += width;
        }

        // Per-week data is cleared so nothing from the previous week is drawn until it has been
        // loaded again.
        hasEventFlags = null;
        dayIcons.clear();
        dayIconNames.clear();
        specialDays = null;
        selectDay(selectedDate);
        new IconLoadTask(this).execute();
        loadSpecialDays();
        invalidate();
    }

    /**
     * Fills specialDays from HolidayManager one day at a time starting at weekStart; drawDays
     * reads entries 0 to 6 as columns.
     */
    private void loadSpecialDays() {
        this.specialDays= new int[52];
        HolidayManager hm = new HolidayManager();
        Calendar c = (Calendar) weekStart.clone();
        for(int i=0;i<=7;i++){
            this.specialDays[i]=hm.getHolidayStatusForCalendar(c);
            c.add(Calendar.DATE,1);
        }
    }

    private void refreshNext(WeekView next) {
        next.updateLayout();
    }

    /**
     * Extra pixels around the selection oval, driven by the animator that loadEvents hands to
     * CalendarSyncHelper.
     */
    float selectionPadding = 0;

    /**
     * Each animator update must carry a Float; it becomes selectionPadding and triggers a redraw.
     */
    public void loadEvents() {
        CalendarSyncHelper.start(getContext(), new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                selectionPadding = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Both calendars are cloned so later in-place changes, such as handleTap's add, don't reach
     * the caller's objects.
     */
    public void setDates(Calendar weekStart, Calendar selectedDate) {
        this.weekStart = (Calendar) weekStart.clone();
        this.selectedDate = (Calendar) selectedDate.clone();
        updateLayout();
    }


    /**
     * Half-open range from midnight of weekStart to seven days later, so a moment at the next
     * week's midnight falls outside.
     */
    public boolean isInCurrentWeek(Calendar now) {
        Calendar weekStart = (Calendar) this.weekStart.clone();
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);
        Calendar weekEnd = (Calendar) weekStart.clone();
        weekEnd.add(Calendar.DATE, 7);
        return now.getTimeInMillis() >= weekStart.getTimeInMillis() && now.getTimeInMillis() < weekEnd.getTimeInMillis();
    }

    public void reset() {
        ready = true;
        scrolling = false;
    }

    public void reload() {
        new IconLoadTask(this).execute();
    }

    /**
     * Returns the internal instance, which handleTap later mutates in place.
     */
    public Calendar getSelectedDate() {
        return selectedDate;
    }

    @Override
    protected void onAttachedToWindow() {
        if (handler == null) handler = getHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }

    /**
     * The row is shifted by -offsetX. During a horizontal drag the sibling is painted one view
     * width to the side by calling its onDraw directly. For example, offsetX 200 on a 1080 px view
     * puts this row at -200 and the sibling at 880.
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(-offsetX, 0);
        canvas.save();
        drawDays(canvas);
        canvas.restore();
        if ((gestureState & 0x40) != 0) {
            float next = offsetX > 0 ? viewWidthPx : -viewWidthPx;
            canvas.translate(next, -0);
            final WeekView nextView = (WeekView) viewSwitcher.getNextView();
            // Clearing the sibling's state keeps its onDraw from drawing its own sibling in turn,
            // which would recurse back into this view.
            nextView.gestureState = 0;
            nextView.onDraw(canvas);
            canvas.translate(-next, 0);
        } else {
            canvas.translate(offsetX, -0);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidthPx = w;
        viewHeight = h;
        dayWidthStatic = w / 7;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!animating) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN://0
                    break;
                case MotionEvent.ACTION_MOVE://2
                    break;
                case MotionEvent.ACTION_UP://1
                    break;
                case 5:
                    break;
                case 6://ACTION_POINTER_UP
                    break;
                default:
                    break;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    scrollReset = true;
                    gestureDetector.onTouchEvent(event);
                    return true;
                // The detector runs first so a fling can set dragged. Otherwise a drag longer than
                // one column finishes with zero velocity, and a shorter one snaps back. For
                // example, offsetX -200 beats a 154 px threshold.
                case MotionEvent.ACTION_UP:
                    scrollReset = false;
                    gestureDetector.onTouchEvent(event);
                    if (!dragged) {
                        if (scrolling) {
                            scrolling = false;
                            invalidate();
                        }
                        if ((gestureState & 0x40) != 0) {
                            if (Math.abs(offsetX) > dayWidthStatic) {
                                animateSwipe(offsetX > 0, offsetX, viewWidthPx, 0);
                            } else {
                                invalidate();
                                offsetX = 0;
                            }
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    gestureDetector.onTouchEvent(event);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    gestureDetector.onTouchEvent(event);
                    scrolling = false;
                    return true;
                default:
                    return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
            }
            return true;
        }
        return false;
    }

    /**
     * Type 2 converts a Sunday-start week to a Monday start; any other type converts Monday to
     * Sunday. The selected date stays inside the new week: a selected Sunday makes the week move
     * six days instead of one.
     */
    public void setFirstDayType(int firstDayType) {
        if (firstDayType == 2) {
            if (weekStart.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if (selectedDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    weekStart.add(Calendar.DATE, -6);
                else
                    weekStart.add(Calendar.DATE, 1);
                // The layout is rebuilt only when weekStart actually changed.
                updateLayout();
            }
        } else {
            if (weekStart.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                if (selectedDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    weekStart.add(Calendar.DATE, 6);
                else
                    weekStart.add(Calendar.DATE, -1);
                updateLayout();
            }
        }
    }

    public void setOnDateChange(OnDayChangedListener listener) {
        dateChangeListener = listener;
    }

    /**
     * Only moves the highlighted column; it neither rebuilds the layout nor notifies the listener.
     */
    public void setSelected(Calendar day) {
        selectDay(day);
        invalidate();
    }

    /**
     * Target of the swipe animator; the float value is truncated to whole pixels.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setViewStartX(float startX) {
        offsetX = (int) startX;
        invalidate();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setViewStartY(int startY) {
        offsetY = startY > maxOffsetY ? maxOffsetY : startY;
        invalidate();
    }
}
