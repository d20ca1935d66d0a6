/*
 * Lower panel of a month screen. It holds a 1dp vertical divider, an EventListView that fills the
 * area and a 400-pixel hint box for the no-schedule message and a progress drawable. setParent
 * must run before measuring or touch handling, because both use the MonthScrollView parent. Its
 * height is the parent's measured height minus one column width and the parent's WAS height. While
 * the parent reports isAtTop, every touch goes straight to the event list; otherwise normal
 * dispatch and interception apply.
 */
package com.sollerix.coco.nd;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.view.swipe2refresh.SwipeProgressDrawable;

import java.util.Calendar;

public class InfoContainerView extends RelativeLayout {
    private MonthScrollView parent;
    private int headerHeight;
    private SwipeProgressDrawable progressDrawable;
    private ImageView progressImage;
    private RelativeLayout hintContainer;//显示图片和文字的容器
    private TextView hintText;//显示信息的文本
    private ImageView hintImage;//中心的图片
    private EventListView child;
    private LinearLayout hintLayout;//显示图片和文字的容器
    private boolean intercepting = false;
    private boolean locked = false;
    private int flags = 0;
    private Calendar currentDate;
    public InfoContainerView(Context context) {
        super(context);
        setBackgroundColor(0xFFF7F8F9);
        initViews(context);
    }

    public void setHintTopMargin(int height) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) hintContainer.getLayoutParams();
        // Centers the 400-pixel hint box in the space below the header; e.g. a height of 1400 with
        // headerHeight 0 gives a margin of (1400-0-400)/2 = 500.
        layoutParams.topMargin = (height - headerHeight - 400) / 2;
    }

    public void initViews(Context context) {
        FrameLayout scheduleTimeIndicator = new FrameLayout(context);
        // Width is 1dp converted to pixels and rounded by adding 0.5; the left margin is 21.78dp,
        // converted the same way.
        LayoutParams layoutParams = new LayoutParams(
                (int) ((1) * getResources().getDisplayMetrics().density + 0.5),
                LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = (int) ((21.78) * getResources().getDisplayMetrics().density + 0.5);
        scheduleTimeIndicator.setBackgroundColor(0xFFD6DCE1);
        addView(scheduleTimeIndicator, layoutParams);

        currentDate = Calendar.getInstance();
        // The list gets this container as a back reference and starts at the current time,
        // matching currentDate.
        child = new EventListView(context, Calendar.getInstance(), this);
        LayoutParams childLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(child, childLayoutParams);
        //初始化中心的文本与图片
        hintContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_sch, null);
        hintLayout = (LinearLayout) hintContainer.findViewById(R.id.hint);
        hintLayout.setVisibility(View.GONE);

        hintText = (TextView) hintContainer.findViewById(R.id.hint_text);
        hintText.setTextColor(Color.parseColor("#a1aaaf"));
        hintImage = (ImageView) hintContainer.findViewById(R.id.hint_image);
        hintImage.setImageResource(R.drawable.no_schedule_icon);
        progressImage = (ImageView) hintContainer.findViewById(R.id.progress);

        progressDrawable = new SwipeProgressDrawable(getContext(), hintContainer);
        progressDrawable.setBackgroundColor(0xFFFAFAFA);
        progressDrawable.updateSizes(0);
        progressDrawable.setColorSchemeColors(new int[]{Color.parseColor("#dedede")});
        progressDrawable.setAlpha(255);
        progressImage.setImageDrawable(progressDrawable);
        // The progress image stays in the layout but stays hidden until made visible elsewhere.
        progressImage.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams(400, 400);
        params.addRule(CENTER_HORIZONTAL);
        addView(hintContainer, params);
        child.setTime(Calendar.getInstance());
    }

    public void updateHint(boolean noSchedule, Calendar calendar) {
        // The hint changes only when the given day is the one set through setTime2 or at
        // construction; other days leave it as it is.
        if (CalendarUtils.isSameDay(calendar, currentDate)) {
            if (noSchedule) {
                hintContainer.setOnClickListener(null);
                hintText.setText("今日无日程");
                hintLayout.setVisibility(View.VISIBLE);
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setHintTranslation(int y) {
        // The hint moves half as far as the given offset.
        ViewHelper.setTranslationY(hintContainer, y / 2);
    }

    private int scrollOffset;
    private int snapThreshold = 32;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the parent is at the top, the list gets the event directly and this container
        // reports it handled, so its own interception is skipped.
        if (parent.isAtTop()) {
            if (child != null) {
                child.dispatchTouchEvent(event);
            }
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public EventListView getChild() {
        return this.child;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture asks the parent not to intercept, and a locked container takes
                // the whole gesture.
                parent.requestDisallowInterceptTouchEvent(true);
                if (locked) return true;
                onTouchEvent(event);
                return intercepting;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchEvent(event);
                return false;
            case MotionEvent.ACTION_MOVE:
            default:
                // With bit 0x20 of flags set, moves are never intercepted; once intercepting is
                // true, later moves are taken without another check.
                if ((this.flags & 0x20) != 0) return false;
                if (intercepting) return true;
                onTouchEvent(event);
                return intercepting;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to EXACTLY the parent's measured height minus the column width and
        // the parent's WAS height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight() - DisplayUtils.getColumnWidth(getContext()) - parent.getWASHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When locked, events are not handled here.
        if (locked) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                // With bit 0x40 set, a horizontal offset beyond snapThreshold (32) keeps its
                // value; e.g. 40 keeps it, while 20 redraws and resets it to 0.
                if ((flags & 0x40) != 0) {
                    if (Math.abs(scrollOffset) > snapThreshold) {
                        Log.d("InfoContainerV2", "- horizontal scroll: switch views");
                        return true;
                    } else {
                        Log.d("InfoContainerV2", "- horizontal scroll: snap back");
                        invalidate();
                        scrollOffset = 0;
                    }
                }
                return true;
            default:
                Log.e("InfoContainerV2", "Not MotionEvent " + event.toString());
                return super.onTouchEvent(event);
        }
    }

    public void setParent(MonthScrollView parent) {
        this.parent = parent;
        child.setParent(parent);
    }

    public void setTime2(Calendar calendar) {
        // A clone is stored, so later changes to the caller's calendar don't affect the day check
        // in updateHint.
        currentDate = (Calendar) calendar.clone();
        child.setTime(calendar);
    }

    public void setViewStartX(float x) {
        // The float position is truncated to whole pixels before the redraw.
        this.scrollOffset = (int) x;
        invalidate();
    }
}
