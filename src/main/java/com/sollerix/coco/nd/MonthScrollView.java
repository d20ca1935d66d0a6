/*
 * Vertical scroller that stacks the month pager, a thin divider bar and the info container, and
 * snaps to an edge on release. A release between the edges goes through settleScroll, which posts
 * a ScrollToEdgeTask. When scrolling up while the inner event list is scrolled, that list is
 * returned to its top first and a ScrollWaiter finishes the scroll. Each scroll change goes to the
 * ScrollListener, picks week or month mode against the pager's threshold and shifts the
 * container's hint.
 */
package com.sollerix.coco.nd;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.Calendar;

public class MonthScrollView extends ScrollView {
	private MonthPager monthPager;
	private ScrollListener scrollListener;
	/**
	 * One-shot: notified the first time the scroll offset reaches getScrollRange, then cleared.
	 */
	private ScrollListener pendingScrollListener = null;
	private boolean dragging = false;
	private boolean scrolling = false;

	private float lastTouchY;
	private int viewHeight;
	InfoContainerView container;

	private int infoHeight;
	private int minDragDistance;
	private int viewWidth;
	private int maxFlingVelocity;
	private int flingThreshold;

	private VelocityTracker velocityTracker;

	private int screenHeight;

	private int topInset;

	public MonthScrollView(Context context) {
		super(context);
		setId(3658);
		initView(context);
	}

	// Snaps to the top or bottom edge, decided by fling velocity or drag distance.
	private void settleScroll(float posY) {
		// At or past either edge there is nothing to settle; the tracker is still cleared so the
		// next gesture starts fresh.
		if (getScrollY() <= 0 || getScrollY() >= getScrollRange()) {
			velocityTracker.clear();
			return;
		}
		boolean flingToBottom = false;
		// Pixels per second, capped at the system maximum; a negative value means the finger moved
		// up, which sends the view to the bottom.
		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		int velY = (int) velocityTracker.getYVelocity();
		if (Math.abs(velY) > flingThreshold) {
			flingToBottom = velY < 0;
		} else {
			// A slow release is decided by the drag distance since touch-down, measured against a
			// fifth of screenHeight. With 500 (threshold 100), dragging down 150 goes to the top
			// and down 50 to the bottom; up 150 goes to the bottom and up 50 to the top.
			float threshold = screenHeight / 5.0f;
			float distance = posY - lastTouchY;
			if (distance > 0)
				flingToBottom = !(Math.abs(distance) > threshold);
			else
				flingToBottom = Math.abs(distance) > threshold;
		}
		velocityTracker.clear();
		// Posted for the next animation frame rather than scrolled at once.
		ViewCompat.postOnAnimation(this, new ScrollToEdgeTask(this,
				flingToBottom));
	}

	private void initView(Context context) {
		ViewCompat.setOverScrollMode(this, ViewCompat.OVER_SCROLL_NEVER);
		setFadingEdgeLength(0);
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
		setSmoothScrollingEnabled(true);
		topInset = DisplayUtils.getColumnWidth(context);
		screenHeight = DisplayUtils.getCalendarRowHeight(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		monthPager = new MonthPager(context);
		ll.addView(monthPager);
		addBottomBar(context, ll);
		addContainer(context, ll);
		this.addView(ll,
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
		ViewConfiguration vc = ViewConfiguration.get(context);
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2 the minimum drag is 50 px and the fling threshold 800 px per second.
		minDragDistance = (int) (25f * density);
		flingThreshold = (int) (400f * density);
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	private void addContainer(Context context, ViewGroup root) {
		container = (InfoContainerView) createContainer();
		root.addView(container);
	}

	/**
	 * Bypasses the fullScroll override, so ScrollWaiter can scroll without the inner-list check
	 * running again.
	 */
	boolean fullScrollSuper(int dir) {
		return super.fullScroll(dir);
	}

	private void addBottomBar(Context context, ViewGroup root) {
		LinearLayout barLayout = new LinearLayout(context);
		barLayout.setGravity(Gravity.BOTTOM);
		FrameLayout divider = new FrameLayout(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(0xffd6dce1);
		barLayout.addView(divider);
		barLayout.setBackgroundColor(Color.WHITE);
		barLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getWASHeight()));
		root.addView(barLayout);
	}

	/**
	 * Reset wipes old movements for a new gesture; ensure below keeps any already recorded.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public void setDate(Calendar d) {
		setTime2(d);
	}

	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	public View createContainer() {
		InfoContainerView icv = new InfoContainerView(getContext());
		icv.setParent(this);
		return icv;
	}

	/**
	 * Left empty so ScrollView's own fling has no effect; releases are settled by settleScroll.
	 */
	@Override
	public void fling(int velocityY) {
	}

	@Override
	public boolean fullScroll(int direction) {
		// At the top the scroll goes straight through with no inner-list check.
		if (isAtTop())
			return fullScrollSuper(direction);
		// The inner event list is returned to its top first, and this view scrolls only once
		// ScrollWaiter sees it there.
		if (direction == View.FOCUS_UP) {
			EventListView current = container.getChild();
			Handler h = new Handler();
			if (current != null) {
				if (current.getScrollY() > 0) {
					current.scrollTo(0, 0);
					h.post(new ScrollWaiter(this, current, h, direction));
					return true;
				}
			}
		}
		return fullScrollSuper(direction);
	}

	public EventListView getCurrentInfoList() {
		return container.getChild();
	}

	public int getInfoHeight() {
		return infoHeight;
	}

	/**
	 * Distance between the two snap edges, e.g. row height 500 and column width 60 give 440.
	 */
	public int getScrollRange() {
		return screenHeight - topInset;
	}

	public int getWASHeight() {
		// 18.5 dp in pixels, truncated; at density 2 that is 37.
		return (int) (18.5 * getContext().getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// lastTouchY is the origin settleScroll measures drag distance from.
			this.lastTouchY = ev.getY();
			resetVelocityTracker();
			velocityTracker.addMovement(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onOverScrolled(int oldX, int oldY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(oldX, oldY, clampedX, clampedY);
		ensureVelocityTracker();
		if (scrollListener != null) {
			scrollListener.onContainerOverScrolled(oldX, oldY, clampedX,
					clampedY);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int range = getScrollRange();

		if (scrollListener != null) {
			scrollListener.onContainerScrolled(l, t, oldl, oldt);
			// A scroll at or past the threshold means week mode; t != 0 keeps offset 0 in month
			// mode even when the threshold is zero or negative. With threshold 182, t = 182 is
			// week and 181 is month. This runs on every scroll change and logs an analytics event
			// each time.
			if (t >= monthPager.getWeekThresHold() && t != 0) {
				MobclickAgent.onEvent(getContext(), "600_MyListFragment",
						"切换周视图");
				scrollListener.onViewModeChanged(true);

			} else {
				MobclickAgent.onEvent(getContext(), "600_MyListFragment",
						"切换月视图");
				scrollListener.onViewModeChanged(false);
			}
		}
		if (t >= range && pendingScrollListener != null) {
			pendingScrollListener.onContainerScrolled(l, t, oldl, oldt);
			pendingScrollListener = null;
		}
		// The container's hint moves with the scroll offset.
		container.setHintTranslation(t);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ensureVelocityTracker();
		velocityTracker.addMovement(event);
		// A touch-down between the edges marks a drag. Later events are consumed without
		// ScrollView scrolling, and the release skips settling and passes only the up event to
		// ScrollView.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getScrollY() > 0
				&& getScrollY() < getScrollRange()) {
			dragging = true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (!dragging)
					settleScroll(event.getY());
				dragging = false;
			}
			if (dragging)
				return true;
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// A child taking the gesture, as the pager does on touch-down, drops the tracker; later
		// events obtain a new one.
		if (disallowIntercept) {
			recycleVelocityTracker();
		}
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	public void setInfoHeight(int height) {
		infoHeight = height;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, infoHeight);
			container.setLayoutParams(params);
		} else {
			params.height = infoHeight;
		}
		// The hint margin is this view's height minus screenHeight, e.g. 900 - 500 = 400.
		container.setHintTopMargin(getHeight() - screenHeight);
	}

	public void setOnScrollChangedListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setTime2(Calendar calendar) {
		container.setTime2(calendar);
	}

}
