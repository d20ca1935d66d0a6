/*
 * A vertical scroller that stacks a transparent spacer, a month title bar with weekday labels, a
 * GroupMonthView grid and a schedule container in one child layout. It snaps between three rest
 * points: 0, expandedHeight, and expandedHeight + viewHeight - titleBarHeight. updateSpacer must
 * run once the view has a height, because expandedHeight is derived from getHeight(). A
 * VelocityTracker is seeded on ACTION_DOWN in onInterceptTouchEvent and fed in onTouchEvent. On
 * release, settleScroll picks a rest point from the fling speed or the drag length.
 * onScrollChanged reports the position and the loading and refresh thresholds to a
 * GroupScrollListener, and it slides the schedule container's hint.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.Calendar;

public class GroupView extends ScrollView {

    private int infoHeight;
    ScheduleContainerView scheduleContainer;
    private GroupMonthView weekHeader;
    /**
     * The spacer's height and the middle rest point, where the month title reaches the top. It
     * stays 0 until updateSpacer runs after layout.
     */
    int expandedHeight;
    private GroupScrollListener oneShotScrollListener = null;
    private GroupScrollListener scrollListener;
    private FrameLayout spacerLayout;
    private LinearLayout monthTitleLayout;
    /**
     * Finger Y at ACTION_DOWN, recorded in onInterceptTouchEvent. settleScroll measures the drag
     * from this value.
     */
    private float lastTouchY;
    private int viewLeft;
    private int viewWidth;
    private int viewHeight;
    private int titleBarHeight;
    private int dragHandleHeight;
    private VelocityTracker velocityTracker;
    /**
     * Release speed above which the fling direction alone picks the rest point. initView sets it
     * to 400 dp per second.
     */
    private int snapVelocity;
    private int maxFlingVelocity;
    /**
     * Set when a gesture starts while the scroll rests strictly between 0 and expandedHeight. The
     * rest of that gesture is swallowed and not settled.
     */
    private boolean touchIntercepted = false;
    private boolean scrolling = false;

    /**
     * Chooses where to come to rest after the finger lifts. A fast release follows its direction,
     * and a slow one compares the drag length with a fifth of viewHeight. returnToTop true means
     * going back up to 0 or expandedHeight. False means going on to the lower rest point,
     * expandedHeight + viewHeight - titleBarHeight.
     */
    private void settleScroll(float y) {

        // At or beyond either end rest point there is nothing to settle, so only the stale samples
        // are dropped.
        if (getScrollY() <= 0 || getScrollY() >= expandedHeight + viewHeight - titleBarHeight) {
            velocityTracker.clear();
            return;
        }

        boolean returnToTop = true;

        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        // Signed, in px per second (units 1000), capped at maxFlingVelocity.
        // Negative means the finger moved up, which takes the return branch.
        int yVelocity = (int) velocityTracker.getYVelocity();
        if (Math.abs(yVelocity) > snapVelocity) {
            returnToTop = yVelocity < 0;
        } else {
            // For example, viewHeight 500 gives a threshold of 100 px. A 150 px drag down goes to
            // the lower rest point and a 60 px drag down returns. A 150 px drag up returns and a
            // 60 px drag up goes to the lower rest point.
            float stopThreshold = viewHeight / 5.0f;
            float offset = y - lastTouchY;
            if (offset > 0) {
                //drag down
                if (Math.abs(offset) > stopThreshold) {
                    returnToTop = false;
                } else {
                    returnToTop = true;
                }
            } else {
                //drag up
                if (Math.abs(offset) > stopThreshold) {
                    returnToTop = true;
                } else {
                    returnToTop = false;
                }
            }
        }
        velocityTracker.clear();
        final boolean finalReturnToTop = returnToTop;
        // Captured before posting. A position still inside the spacer returns to 0; otherwise it
        // returns to expandedHeight.
        final boolean finalAnimateBack = getScrollY() < expandedHeight;

        // Posting to the next animation frame starts the smooth scroll after the current touch
        // event has been handled.
        ViewCompat.postOnAnimation(GroupView.this, new Runnable() {
            @Override
            public void run() {
                if (finalReturnToTop) {
                    if (finalAnimateBack) {
                        GroupView.this.smoothScrollTo(0, 0);
                    } else {
                        GroupView.this.smoothScrollTo(0, expandedHeight);
                    }
                    invalidate();
                } else {
                    GroupView.this.smoothScrollTo(0,
                            expandedHeight + viewHeight - titleBarHeight);
                    invalidate();
                }
            }
        });
    }

    public GroupView(Context context) {
        super(context);
        initView(context);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Builds one vertical LinearLayout holding the spacer, month title, month grid and schedule
     * container in that order, and adds it as the ScrollView's single child. Over-scroll glow,
     * fading edges and the scroll bar are turned off.
     */
    private void initView(Context context) {
        ViewCompat.setOverScrollMode(this, View.OVER_SCROLL_NEVER);
        setFadingEdgeLength(0);
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        setSmoothScrollingEnabled(true);
        titleBarHeight = DisplayUtils.getMonthCellHeight(context);
        viewHeight = DisplayUtils.getGroupMonthHeight(context);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        weekHeader = new GroupMonthView(context);
        weekHeader.setParent(this);
        spacerLayout = new FrameLayout(context);
        spacerLayout.setBackgroundColor(Color.TRANSPARENT);
        // The spacer starts at zero height; updateSpacer gives it its real height once the view
        // has been measured.
        LinearLayout.LayoutParams lparams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        spacerLayout.setLayoutParams(lparams);
        footer.addView(spacerLayout);
        monthTitleLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.group_month_title, null);
        monthTitleLayout.setBackgroundColor(Color.parseColor("#7f000000"));
        weekHeader.setBackgroundColor(Color.parseColor("#7f000000"));
        footer.addView(monthTitleLayout);
        footer.addView(weekHeader);
        initExtras(context, footer);
        addMonthView(context, footer);
        ViewGroup.LayoutParams wrap = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(footer, wrap);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 3.0 snapVelocity is (int)(400 * 3.0) = 1200 px/s and
        // dragHandleHeight is 75 px. The fling cap is the platform's scaled maximum.
        dragHandleHeight = (int) (25 * density);
        snapVelocity = (int) (400 * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private void addMonthView(Context context, ViewGroup footer) {
        scheduleContainer = (ScheduleContainerView) createScheduleContainer();
        footer.addView(scheduleContainer);
    }

    /**
     * Calls ScrollView's own fullScroll and skips this class's override, so the posted Runnable in
     * fullScroll does not repeat the inner-list check.
     */
    boolean superFullScroll(int direction) {
        return super.fullScroll(direction);
    }

    private void initExtras(Context context, ViewGroup footer) {
    }

    /**
     * Used at ACTION_DOWN and on a clamped over-scroll, so velocity is measured from fresh
     * samples.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Obtains a new tracker after requestDisallowInterceptTouchEvent has released one, so
     * onTouchEvent and settleScroll do not meet a null tracker.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The tracker is recycled back to the platform, and the field is nulled so it is not used
     * afterwards.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Rebuilds the seven weekday labels in the month title. A Monday start uses an array that is
     * the other array rotated by one, so its last label is the other array's first. Any other
     * weekStart value, Calendar.SUNDAY included, gets that other order.
     */
    public void setWeekStart(Context context, int weekStart) {
        LinearLayout weeks = (LinearLayout) monthTitleLayout.findViewById(R.id.group_month_weeks);
        weeks.removeAllViews();
        String[] shortWeekDays;
        if (weekStart == Calendar.MONDAY) {
            shortWeekDays = new String[]{"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5"};

        } else {
            shortWeekDays = new String[]{"\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d"};
        }
        for (int i = 0; i < 7; i++) {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every label has the same weight, so the seven share the row's width equally.
            layoutParams.weight = 0.1f;
            textView.setTextSize(9.78f);
            textView.setText(shortWeekDays[i]);
            textView.setTextColor(Color.parseColor("#7fffffff"));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            weeks.addView(textView);
        }
    }

    public void setDate(Calendar calendar) {
        setTime2(calendar);
    }

    /**
     * True while the scroll has not gone past the middle rest point, so the month title is not yet
     * above the top edge.
     */
    public boolean isAtTop() {
        return getScrollY() <= expandedHeight;
    }

    public View createScheduleContainer() {
        ScheduleContainerView scheduleContainerView = new ScheduleContainerView(getContext());
        scheduleContainerView.setParent(this);
        return scheduleContainerView;
    }

    /**
     * Must run after layout, because it reads getHeight(). For example, a 1200 px view with
     * viewHeight 500 and a 60 px month title gives expandedHeight 640. At scroll 0, the spacer and
     * title then leave exactly viewHeight px below them.
     */
    public void updateSpacer() {
        expandedHeight = getHeight() - viewHeight - monthTitleLayout.getHeight();
        spacerLayout.getLayoutParams().height = expandedHeight;
        scheduleContainer.setHintMargin(expandedHeight);
    }

    /**
     * Left empty so ScrollView never flings by itself. All motion after release comes from
     * settleScroll's smoothScrollTo calls.
     */
    @Override
    public void fling(int velocityY) {
    }

    /**
     * Scrolling up while past the middle rest point first rewinds the inner schedule list if it is
     * scrolled. The outer scroll then runs on a later message, and true is returned at once. In
     * every other case ScrollView's own fullScroll runs directly.
     */
    @Override
    public boolean fullScroll(int direction) {
        if (!isAtTop() && direction == View.FOCUS_UP) {
            DayScheduleListView list = scheduleContainer.getChild();
            Handler handler = new Handler();
            if (list != null && list.getScrollY() > 0) {
                list.scrollTo(0, 0);
                final int fdir = direction;
                // scroll the outer view once the inner list has been reset
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        superFullScroll(fdir);
                    }
                });
                return true;
            }
        }
       return superFullScroll(direction);
    }

    public DayScheduleListView getCurrentInfoList() {
        return scheduleContainer.getChild();
    }

    public int getFrameHeight() {
        return expandedHeight;
    }

    public int getInfoHeight() {
        return infoHeight;
    }

    /**
     * Distance from the middle rest point to the lower one. For viewHeight 500 and titleBarHeight
     * 70, this is 430 px.
     */
    public int getScrollRange() {
        return viewHeight - titleBarHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only records the start of a gesture. Whether to intercept is left to ScrollView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = me.getY();
            resetVelocityTracker();
            velocityTracker.addMovement(me);
        }
        return super.onInterceptTouchEvent(me);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Hitting an edge resets the tracker, so speed measured before the clamp does not drive
     * settleScroll.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (clampedY) {
            resetVelocityTracker();
        }
        if (scrollListener != null) {
            scrollListener.onScrollTarget(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * Reports each change to scrollListener with two flags. Loading turns on once t reaches
     * expandedHeight plus the month grid's getWeekThresHold value, and refresh turns on once t
     * reaches expandedHeight. For example, expandedHeight 640 and a threshold of 100 give loading
     * at t >= 740 and refresh at t >= 640.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int range = getScrollRange();
        if (scrollListener != null) {
            scrollListener.onRangeChanged(l, t, oldl, oldt);
            if (t >= expandedHeight + weekHeader.getWeekThresHold()) {
                scrollListener.onLoadingChanged(true);
            } else {
                scrollListener.onLoadingChanged(false);
            }
            if (t >= expandedHeight) {
                scrollListener.onRefreshChanged(true);
            } else {
                scrollListener.onRefreshChanged(false);
            }
        }
        if (t >= range) {
            if (oneShotScrollListener != null) {
                oneShotScrollListener.onRangeChanged(l, t, oldl, oldt);
                oneShotScrollListener = null;
            }
        }
        // Past the middle rest point, the schedule container's hint shifts by the same distance.
        // For example, t = 700 with expandedHeight 640 shifts it 60 px.
        if (t > expandedHeight) {
            scheduleContainer.setHintTranslation(t - expandedHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewLeft = w;
        viewWidth = h;
    }

    /**
     * Every event feeds the tracker first. An ACTION_DOWN inside the spacer range is consumed
     * without reaching ScrollView, and the moves that follow are consumed too, so the view does
     * not drag from there. On ACTION_UP or ACTION_CANCEL of any other gesture, settleScroll picks
     * a rest point. The flag is cleared in both cases.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        ensureVelocityTracker();
        velocityTracker.addMovement(me);
        if (me.getAction() == MotionEvent.ACTION_DOWN
                && (getScrollY() > 0 && getScrollY() < expandedHeight)) {
            touchIntercepted = true;
        } else {
            if (me.getAction() == MotionEvent.ACTION_UP ||
                    me.getAction() == MotionEvent.ACTION_CANCEL) {
                if (!touchIntercepted) {
                    settleScroll(me.getY());
                }
                touchIntercepted = false;
            } else {
                if (touchIntercepted) return true;
            }
            return super.onTouchEvent(me);
        }
        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    /**
     * When a child takes over the gesture the tracker is dropped; the next onTouchEvent obtains a
     * new one.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            releaseVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setCalendarID(long calendarID) {
        getCurrentInfoList().setCalendarID(calendarID);
        weekHeader.setCalendarID(calendarID);
    }

    /**
     * Sizes the schedule container. If the container has no layout params yet, new LinearLayout
     * params are made. Otherwise the existing height is changed and a layout is requested, because
     * changing the field alone does not relayout.
     */
    public void setInfoHeight(int infoHeight) {
        this.infoHeight = infoHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scheduleContainer.getLayoutParams();
        if (params == null) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            this.infoHeight);
            scheduleContainer.setLayoutParams(layoutParams);
        } else {
            params.height = this.infoHeight;
            scheduleContainer.requestLayout();
        }
    }

    public void setOnScrollChangedListener(GroupScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setTime2(Calendar calendar) {
        scheduleContainer.setTime2(calendar);
    }
}
