/*
 * Month calendar view that hosts an AnimatedViewFlipper holding two MonthPageView pages built with
 * the same first-day type and height. Moving to another date fills the flipper's next page with
 * that date, then flips to it as a 500 ms horizontal slide on a fling, or instantly otherwise.
 * First-day type and the date listener go to both pages, while selected date, line height and
 * threshold read the current page. Each touch down stops the parent GroupView from intercepting
 * until allowParentIntercept releases it, so setParent must be called before touches arrive.
 */
package com.sollerix.coco.groupcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;
import com.sollerix.coco.nd.AnimatedViewFlipper;
import com.sollerix.coco.nd.OnDayChangedListener;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.Calendar;

public class GroupMonthView extends RelativeLayout {
    private AnimatedViewFlipper flipper;
    private int maxHeight;
    private long calendarId;
    private int firstDayType;
    private int screenHeight;
    private int touchSlop;

    private GroupView parent;

    /**
     * Offsets are fractions of the view's own width: 1.0 starts a full width to the right and 0.0
     * ends in place, with no vertical movement.
     */
    TranslateAnimation slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
    TranslateAnimation slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
    TranslateAnimation slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
    TranslateAnimation slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

    public GroupMonthView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        setId(R.id.group_month_view);
        // Set before initViews because createPage hands this value to each new page.
        firstDayType = 2;
        screenHeight = DisplayUtils.getGroupMonthHeight(context);
        maxHeight = screenHeight;
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        initViews(context);
    }

    private void initViews(Context context) {
        flipper = new AnimatedViewFlipper(context);
        // flipper must be assigned before these calls because createPage passes it to each
        // MonthPageView.
        flipper.addChildView(createPage());
        flipper.addChildView(createPage());

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);

        flipper.setBackgroundColor(Color.TRANSPARENT);
        addView(flipper, lp);

    }

    public View createPage() {
        MonthPageView monthPageView = new MonthPageView(getContext(), flipper);
        monthPageView.setParent(this);
        monthPageView.setup(Calendar.getInstance(), firstDayType, screenHeight);
        monthPageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return monthPageView;
    }

    public MonthPageView getCurrentView() {
        return (MonthPageView) flipper.getCurrentView();
    }

    public void slideToNextDate(Calendar selected, boolean fling) {
        MonthPageView view = getNextView();
        // The target page is filled with the new date before the flip, so it shows the new month
        // as it comes in.
        view.initMonth(getContext(), selected, selected);
        if (fling) {
            slideInFromRight.setDuration(500);
            slideOutToLeft.setDuration(500);
            flipper.setInAnimation(slideInFromRight);
            flipper.setOutAnimation(slideOutToLeft);
            flipper.showNextAnimated();
        } else {
            flipper.showNext();
        }
    }

    public void allowParentIntercept() {
        parent.requestDisallowInterceptTouchEvent(false);
    }

    public void slideToPreviousDate(Calendar selected, boolean fling) {
        // Going back uses the same next page and showNextAnimated as going forward; only the in
        // and out animations differ, sliding in from the left.
        MonthPageView view = getNextView();
        view.initMonth(getContext(), selected, selected);
        if (fling) {
            slideInFromLeft.setDuration(500);
            slideOutToRight.setDuration(500);
            flipper.setInAnimation(slideInFromLeft);
            flipper.setOutAnimation(slideOutToRight);
            flipper.showNextAnimated();
        } else {
            flipper.showNext();
        }
    }

    public void invalidateCurrentView() {
        getCurrentView().invalidate();
    }

    public long getCalendarID() {
        return calendarId;
    }

    public int getFirstDayType() {
        return firstDayType;
    }

    public int getLineHeight() {
        return ((MonthPageView) flipper.getCurrentView()).getLineHeight();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMinHeight() {
        return ((MonthPageView) flipper.getCurrentView()).getLineHeight();
    }

    public MonthPageView getNextView() {
        return (MonthPageView) flipper.getNextView();
    }

    public Calendar getSelectedDate() {
        return ((MonthPageView) flipper.getCurrentView()).getSelected();
    }

    public int getWeekThresHold() {
        MonthPageView current = getCurrentView();
        return current.getCurrentLine() * current.getLineHeight()
                + (current.getCurrentLine() + 1) * current.getMarginTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down event is handled, claiming the gesture from GroupView; returning
                // false keeps every event flowing to the pages.
                parent.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    public void setCalendarID(long calendarID) {
        this.calendarId = calendarID;
    }

    public void setFirstDayType(int type) {
        // Stored for pages created later and applied to both existing pages, so the page flipped
        // in matches the current one.
        this.firstDayType = type;
        ((MonthPageView) flipper.getCurrentView()).setFirstDayType(type);
        ((MonthPageView) flipper.getNextView()).setFirstDayType(type);
    }

    public void setOnDateChangedListener(OnDayChangedListener listener) {
        ((MonthPageView) flipper.getCurrentView()).setOnDateChangedListener(listener);
        ((MonthPageView) flipper.getNextView()).setOnDateChangedListener(listener);
    }

    public void setParent(GroupView view) {
        this.parent = view;
    }

    /**
     * Only the visible page is updated; the other page gets its date from initMonth when a slide
     * prepares it.
     */
    public void setSelectedDate(Calendar date) {
        ((MonthPageView) flipper.getCurrentView()).setSelected(date);
    }
}
